package com.pelladex.common.db;

import jakarta.persistence.EntityManager;

/**
 * Access to the databases of the system: EntityManagers of a persistence unit and program calls.
 */
public interface IDBManager {

	public enum DBType {
		DB2
	}

	/**
	 * A new EntityManager of the unit, whose classes and persistence.xml the given loader finds.
	 */
	public EntityManager getEntityManager(DBType type, ClassLoader loader, String unit);

	/**
	 * As above, with the library (schema) as default for unqualified names; null or empty keeps
	 * the default one.
	 */
	public EntityManager getEntityManager(DBType type, ClassLoader loader, String unit, String library);

	/**
	 * Runs the program; false when the call fails.
	 */
	public boolean call(DBType type, ProgramDefinition program);

	/**
	 * As above; a program run on a connection of its own gets the library as default.
	 */
	public boolean call(DBType type, ProgramDefinition program, String library);
}
