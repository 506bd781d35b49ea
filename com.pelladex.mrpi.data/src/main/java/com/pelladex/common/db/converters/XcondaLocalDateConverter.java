/*
 * Converts LocalDate attributes to the integer system-date column and back, both ways through
 * DateHelper.
 */
package com.pelladex.common.db.converters;

import com.pelladex.common.utils.DateHelper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.time.LocalDate;

/**
 * Dates stored as system dates (YYMMDD numbers); no date is stored as 0.
 */
@Converter
public class XcondaLocalDateConverter implements AttributeConverter<LocalDate, Integer> {

	@Override
	public Integer convertToDatabaseColumn(LocalDate attribute) {
		// A null date is written as 0, so this converter never writes SQL null to the column.
		return attribute == null ? 0 : DateHelper.toSystemDate(attribute);
	}

	@Override
	public LocalDate convertToEntityAttribute(Integer dbData) {
		// Only SQL null reads back as null; a stored 0 goes to DateHelper.fromSystemDateToLD like
		// any other value.
		return dbData == null ? null : DateHelper.fromSystemDateToLD(dbData);
	}
}
