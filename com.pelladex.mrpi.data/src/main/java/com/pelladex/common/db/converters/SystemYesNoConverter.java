package com.pelladex.common.db.converters;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Yes/no flags of the system: true is stored as 'S', false as 'N'; any other value reads as false.
 */
@Converter
public class SystemYesNoConverter implements AttributeConverter<Boolean, String> {

	@Override
	public String convertToDatabaseColumn(Boolean attribute) {
		return Boolean.TRUE.equals(attribute) ? "S" : "N";
	}

	@Override
	public Boolean convertToEntityAttribute(String dbData) {
		return dbData != null && dbData.trim().equals("S");
	}
}
