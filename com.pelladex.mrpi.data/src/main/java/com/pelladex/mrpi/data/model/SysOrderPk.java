package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.util.Objects;

/**
 * Key of an order row (ORDIN07F) and, with prg 0, of its header (ORDIN01F): type, year, number and
 * progressive. It keys a HashMap in the service, so equals and hashCode use all four parts.
 */
@Embeddable
public class SysOrderPk {

	// Tipo ordine
	@Column(name = "OTIPOR")
	private String type;

	// Anno ordine
	@Column(name = "OANNO")
	private int year;

	// Numero ordine
	@Column(name = "ONUMOR")
	private int num;

	// Progressivo riga
	@Column(name = "OPROG")
	private int prg;

	public SysOrderPk() {
		super();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPrg() {
		return prg;
	}

	public void setPrg(int prg) {
		this.prg = prg;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, year, num, prg);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SysOrderPk other))
			return false;
		return Objects.equals(type, other.type) && year == other.year && num == other.num && prg == other.prg;
	}

	/**
	 * Shown in error messages, e.g. "OF - 24 - 123 - 1".
	 */
	@Override
	public String toString() {
		return type + " - " + year + " - " + num + " - " + prg;
	}
}
