/*
 * Provides JPA entity managers and program calls over one JDBC database whose URL, user and
 * password are read at activation. Entity manager factories are created on first request and
 * cached per unit and library, a library becoming the schema of each connection its factory opens.
 * call either runs a command through QSYS2.QCMDEXC on the connection of a given entity manager or
 * calls a stored procedure on a new connection, logging any exception and returning false.
 */
package com.pelladex.common.db;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.persistence.config.PersistenceUnitProperties;
import org.eclipse.persistence.internal.databaseaccess.Accessor;
import org.eclipse.persistence.jpa.PersistenceProvider;
import org.eclipse.persistence.sessions.SessionEvent;
import org.eclipse.persistence.sessions.SessionEventAdapter;
import org.osgi.framework.BundleContext;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;

/**
 * IDBManager with EclipseLink: one EntityManagerFactory per unit and library. The JDBC URL, user
 * and password are the framework properties mrpi.db.url, mrpi.db.user and mrpi.db.password.
 */
@Component(service = IDBManager.class)
public class DBManager implements IDBManager {
	private static final Logger LOG = Logger.getLogger(DBManager.class.getName());

	/**
	 * Keyed by unit, a slash and the trimmed library (empty when none), e.g. unit U with library "
	 * L " gives U/L; computeIfAbsent builds each factory once even under concurrent requests.
	 */
	private final Map<String, EntityManagerFactory> factories = new ConcurrentHashMap<>();
	private String url;
	private String user;
	private String password;

	@Activate
	protected void activate(BundleContext context) {
		url = context.getProperty("mrpi.db.url");
		user = context.getProperty("mrpi.db.user");
		password = context.getProperty("mrpi.db.password");
	}

	@Deactivate
	protected void deactivate() {
		// Closing every cached factory releases its resources; clearing lets a later activation
		// build new ones.
		factories.values().forEach(EntityManagerFactory::close);
		factories.clear();
	}

	@Override
	public EntityManager getEntityManager(DBType type, ClassLoader loader, String unit) {
		return getEntityManager(type, loader, unit, null);
	}

	@Override
	public EntityManager getEntityManager(DBType type, ClassLoader loader, String unit, String library) {
		String lib = library == null ? "" : library.trim();
		// Each call returns a new EntityManager from the cached factory, which the caller is
		// expected to close.
		return factories.computeIfAbsent(unit + "/" + lib, k -> createFactory(loader, unit, lib)).createEntityManager();
	}

	private EntityManagerFactory createFactory(ClassLoader loader, String unit, String library) {
		Map<String, Object> props = new HashMap<>();
		// The provider is created directly: the Persistence bootstrap finds no provider inside
		// OSGi, and the loader finds the unit's persistence.xml and classes.
		props.put(PersistenceUnitProperties.CLASSLOADER, loader);
		props.put(PersistenceUnitProperties.JDBC_URL, url);
		// User and password are passed only when the framework defines them.
		if (user != null)
			props.put(PersistenceUnitProperties.JDBC_USER, user);
		if (password != null)
			props.put(PersistenceUnitProperties.JDBC_PASSWORD, password);
		if (!library.isEmpty()) {
			// EclipseLink shares one session among factories of the same unit and connection,
			// so a library needs a session of its own.
			props.put(PersistenceUnitProperties.SESSION_NAME, unit + "/" + library + "@" + url);
			// Runs on every new connection of the session, setting the library as its current
			// schema so unqualified table names resolve there; a SQLException fails that connect
			// as an unchecked exception.
			props.put(PersistenceUnitProperties.SESSION_CUSTOMIZER, (org.eclipse.persistence.sessions.SessionCustomizer) session ->
				session.getEventManager().addListener(new SessionEventAdapter() {
					@Override
					public void postConnect(SessionEvent event) {
						try {
							((Accessor) event.getResult()).getConnection().setSchema(library);
						} catch (SQLException e) {
							throw new RuntimeException(e);
						}
					}
				}));
		}
		// The provider returns null when it cannot find the unit through the given loader, which
		// is turned into an exception here.
		EntityManagerFactory emf = new PersistenceProvider().createEntityManagerFactory(unit, props);
		if (emf == null)
			throw new IllegalStateException("Persistence unit " + unit + " not found");
		return emf;
	}

	@Override
	public boolean call(DBType type, ProgramDefinition program) {
		return call(type, program, null);
	}

	@Override
	public boolean call(DBType type, ProgramDefinition program, String library) {
		try {
			if (program.getEntityManager() != null) {
				// The transaction's own connection, so that the command works in that job's QTEMP.
				Connection conn = program.getEntityManager().unwrap(Connection.class);
				try (CallableStatement cs = conn.prepareCall("CALL QSYS2.QCMDEXC(?)")) {
					// The whole command text is one string parameter.
					cs.setString(1, program.getCommand());
					cs.execute();
				}
			} else {
				Object[] parms = program.getParms() == null ? new Object[0] : program.getParms();
				// For library L, program P and two parms this gives CALL L.P(?, ?); no parms give
				// CALL L.P().
				StringBuilder sql = new StringBuilder("CALL ").append(program.getLibrary()).append('.').append(program.getProgram()).append('(');
				for (int i = 0; i < parms.length; i++)
					sql.append(i == 0 ? "?" : ", ?");
				sql.append(')');
				// A connection of its own, closed after the call; a non-blank library becomes its
				// schema.
				try (Connection conn = DriverManager.getConnection(url, user, password)) {
					if (library != null && !library.trim().isEmpty())
						conn.setSchema(library.trim());
					try (CallableStatement cs = conn.prepareCall(sql.toString())) {
						for (int i = 0; i < parms.length; i++)
							cs.setObject(i + 1, parms[i]);
						cs.execute();
					}
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception, from connecting to the program itself, is logged with the program's
			// text and reported to the caller only as false.
			LOG.log(Level.WARNING, "Chiamata a " + program + " fallita", e);
			return false;
		}
	}
}
