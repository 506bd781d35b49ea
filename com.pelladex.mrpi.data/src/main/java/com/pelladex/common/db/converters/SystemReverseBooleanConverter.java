package com.pelladex.common.db.converters;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Numeric status of the system, where 0 is the active row: true is stored as 0, false as 1; any
 * value but 0 reads as false.
 */
@Converter
public class SystemReverseBooleanConverter implements AttributeConverter<Boolean, Integer> {

	@Override
	public Integer convertToDatabaseColumn(Boolean attribute) {
		return Boolean.TRUE.equals(attribute) ? 0 : 1;
	}

	@Override
	public Boolean convertToEntityAttribute(Integer dbData) {
		return dbData != null && dbData.intValue() == 0;
	}
}
