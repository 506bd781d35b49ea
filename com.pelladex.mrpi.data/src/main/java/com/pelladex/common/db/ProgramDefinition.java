package com.pelladex.common.db;

import jakarta.persistence.EntityManager;

/**
 * A program to run on the system: either a CL command, run on the connection of the
 * EntityManager's active transaction (so it sees that job's QTEMP), or a program of a library
 * with its parameters, run on a connection of its own.
 */
public class ProgramDefinition {
	private final String command;
	private final EntityManager em;
	private final String program;
	private final String library;
	private final Object[] parms;

	public ProgramDefinition(String command, EntityManager em) {
		this.command = command;
		this.em = em;
		this.program = null;
		this.library = null;
		this.parms = null;
	}

	public ProgramDefinition(String program, String library, Object[] parms) {
		this.command = null;
		this.em = null;
		this.program = program;
		this.library = library;
		this.parms = parms;
	}

	public String getCommand() {
		return command;
	}

	public EntityManager getEntityManager() {
		return em;
	}

	public String getProgram() {
		return program;
	}

	public String getLibrary() {
		return library;
	}

	public Object[] getParms() {
		return parms;
	}

	@Override
	public String toString() {
		return command != null ? command : library + "/" + program;
	}
}
