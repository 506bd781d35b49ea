/*
 * Holds a large free-text note for a numeric code in JFORNO0F, along with a last-modified
 * timestamp, and exposes that code to ISysNote as a string id.
 */
package com.pelladex.mrpi.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

/**
 * The persistent class for the JFORNO0F database table.
 * 
 */
@Entity
@Table(name = "JFORNO0F")
public class SysAccountNote
		implements ISysNote,Cloneable {
	
	static final long serialVersionUID = -4979893571569036781L;
	
	private @Id long code;

	@Lob
	private String note;

	/**
	 * The time is stored as a database TIMESTAMP and kept without a zone.
	 */
	@Column(columnDefinition = "TIMESTAMP")
	private LocalDateTime lastModify;

	
	public SysAccountNote() {
	}

	public long getCode() {
		return this.code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	 public LocalDateTime getLastModify() {
		return lastModify;
	}

	public void setLastModify(LocalDateTime lastModify) {
		this.lastModify = lastModify;
	}

	/**
	 * Returns the code as decimal text, so code 42 gives "42".
	 */
	@Override
	public String getId() {
		return Long.toString(code);
	}
}
