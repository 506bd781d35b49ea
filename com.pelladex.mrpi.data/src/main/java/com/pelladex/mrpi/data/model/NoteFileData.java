/*
 * JPA entity that stores one file's bytes, name and build date, grouped by a code and clazz pair.
 * The named query lists the files for one pair, sorted by file name. Equality and hashing use only
 * the generated id.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.annotations.Index;

/**
 * Both :code and :clazz must be bound before the query runs.
 */
@NamedQuery(name = "listFiles", query="select n from NoteFileData n where n.code=:code and n.clazz=:clazz order by n.fileName")

@Entity
@Table(name = "JARTNO1F")
@Cache(type = CacheType.SOFT_WEAK)
public class NoteFileData implements Cloneable {

	public NoteFileData() {
		super();
	}
	
	
	/**
	 * This is a primitive long, so a new instance reads 0 until the provider assigns an id.
	 */
	@Id @GeneratedValue(strategy = GenerationType.AUTO)
	@Getter	@Setter
	private long id;
	
	@Getter	@Setter @Index
	private String code;
	@Getter	@Setter @Index
	private String clazz;
	
	@Getter(onMethod_ = {@UITableColumn (columnOrder = 1,label = "File" , columnSize = 300, sortable = true)})
	@Setter
	private String fileName;
	
	/**
	 * Stored content is capped at 4,000,000 bytes by the column length.
	 */
	@Getter	@Setter @Lob @Column(length = 4_000_000)
	private byte[] fileData;
	
	@Getter(onMethod_ = {@UITableColumn(columnOrder = 2, label = "Data inserimento" , columnSize = 150, sortable = true)})
	@Setter
	private LocalDateTime buildDate;

	
	
	  @Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Folds the 64-bit id into 32 bits by XOR of its high and low halves, so id 5 gives
			// 31*1+5 = 36.
			result = prime * result + (int) (id ^ (id >>> 32));
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			NoteFileData other = (NoteFileData) obj;
			// Two instances that both still have id 0 compare equal.
			if (id != other.id)
				return false;
			return true;
		}
	  
}
