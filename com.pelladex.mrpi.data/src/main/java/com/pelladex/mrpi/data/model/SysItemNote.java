package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

/**
 * The persistent class for the JARTNO0F database table: the note of an item, keyed by the item
 * code.
 */
@Entity
@Table(name = "JARTNO0F")
public class SysItemNote implements ISysNote, Cloneable {

	private @Id String code;

	@Lob
	private String note;

	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime lastModify;

	public SysItemNote() {
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getNote() {
		return this.note;
	}

	@Override
	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public LocalDateTime getLastModify() {
		return lastModify;
	}

	@Override
	public void setLastModify(LocalDateTime lastModify) {
		this.lastModify = lastModify;
	}

	/**
	 * The item code itself.
	 */
	@Override
	public String getId() {
		return code;
	}
}
