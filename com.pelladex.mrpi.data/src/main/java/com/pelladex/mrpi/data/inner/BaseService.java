/*
 * Base for services that run database work: init stores the database manager and event broker, and
 * wrap opens an entity manager per call, hands it to the function, then always cleans it up.
 */
package com.pelladex.mrpi.data.inner;

import com.pelladex.common.db.IDBManager;

import jakarta.persistence.EntityManager;

import java.util.function.Function;

import org.eclipse.e4.core.services.events.IEventBroker;

public abstract class BaseService {
	protected IDBManager dbService;
	protected IEventBroker broker;

	/**
	 * Must run before wrap, which throws a RuntimeException while dbService is still null.
	 */
	protected void init(IDBManager dbService, IEventBroker broker) {
		this.dbService = dbService;
		this.broker = broker;
	}

	protected <T> T wrap(Function<EntityManager, T> function, boolean sql) {
		if (dbService == null) {
			throw new RuntimeException("Service not initialized");
		}
		EntityManager em = dbService.getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader(), "main");
		try {
			return function.apply(em);
		} finally {
			if (em != null) {
				// Any transaction the function left open is rolled back before closing, including
				// when the function throws, so only work committed inside the function persists.
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				em.close();
			}
		}
	}
}
