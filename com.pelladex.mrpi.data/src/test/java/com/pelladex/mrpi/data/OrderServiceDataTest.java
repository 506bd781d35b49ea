package com.pelladex.mrpi.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.DBManager;
import com.pelladex.common.db.IDBManager.DBType;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.db.converters.SystemReverseBooleanConverter;
import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.common.db.converters.XcondaLocalDateConverter;
import com.pelladex.mrpi.data.inner.OrderServiceDft;
import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysFactory;
import com.pelladex.mrpi.data.model.SysItem;
import com.pelladex.mrpi.data.model.SysItemNote;
import com.pelladex.mrpi.data.model.SysOrder;
import com.pelladex.mrpi.data.model.SysOrderPk;
import com.pelladex.mrpi.data.model.SysWarehouse;
import com.pelladex.stubs.ibmi.IbmiStandIn;

import jakarta.persistence.EntityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * Data access through DBManager and OrderServiceDft made as DS makes them, on the embedded IBM i
 * stand-in (demo data of stubs/): reads, writes with their events, program calls, libraries and
 * the converters.
 */
class OrderServiceDataTest {

	/**
	 * Argument array of each send call on the proxy broker, with the topic at index 0 and the data
	 * at index 1.
	 */
	private static final List<Object[]> events = new ArrayList<>();
	private static String url;
	private static DBManager db;
	private static OrderServiceDft service;

	@BeforeAll
	static void start() throws Exception {
		// The returned URL serves both DBManager, through its properties, and the direct JDBC
		// checks in sql and the update test.
		url = IbmiStandIn.openEmbedded("orderdata");
		db = dbManager(url);
		service = service(db);
	}

	@AfterAll
	static void stop() throws Exception {
		invoke(db, "deactivate");
	}

	private static DBManager dbManager(String url) throws Exception {
		// User sa with an empty password matches the credentials of the direct JDBC connections
		// below.
		Map<String, String> props = Map.of("mrpi.db.url", url, "mrpi.db.user", "sa", "mrpi.db.password", "");
		// The proxy answers only getProperty, from the map, and returns null for every other call,
		// so activate sees no more of the context than these three properties.
		BundleContext ctx = (BundleContext) Proxy.newProxyInstance(OrderServiceDataTest.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (p, m, a) -> m.getName().equals("getProperty") ? props.get(a[0]) : null);
		DBManager dbm = new DBManager();
		// activate is reached reflectively with the fake context, as the component runtime would
		// call it.
		invoke(dbm, "activate", ctx);
		return dbm;
	}

	private static OrderServiceDft service(DBManager dbm) throws Exception {
		IEventBroker broker = (IEventBroker) Proxy.newProxyInstance(OrderServiceDataTest.class.getClassLoader(),
				new Class<?>[] { IEventBroker.class }, (p, m, a) -> m.getName().equals("send") && events.add(a));
		OrderServiceDft svc = new OrderServiceDft();
		// Both references go into the private fields dbService and broker before activateService
		// runs.
		for (Object[] ref : new Object[][] { { "dbService", dbm }, { "broker", broker } }) {
			Field f = OrderServiceDft.class.getDeclaredField((String) ref[0]);
			f.setAccessible(true);
			f.set(svc, ref[1]);
		}
		invoke(svc, "activateService");
		return svc;
	}

	/**
	 * Picks the first method declared by the target's own class with a matching name and argument
	 * count, without checking parameter types, and ignores inherited methods. For example,
	 * invoke(dbm, "activate", ctx) matches the one-parameter activate.
	 */
	private static void invoke(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				m.invoke(target, args);
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Opens a fresh JDBC connection outside DBManager and runs the statements in order.
	 */
	private static void sql(String db, String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(db, "sa", ""); Statement s = c.createStatement()) {
			for (String st : statements)
				s.execute(st);
		}
	}

	@Test
	void readsMapTheSystemFlags() {
		// Suppliers: active (PSTATO 0), type 2, not old (PCONOB 'S' is 200005), by name.
		assertEquals(List.of(200002L, 200001L, 200003L, 200004L), service.getSuppliers().stream().map(SysAccount::getCode).toList());
		assertEquals(200003L, service.getIntercompanySupplier().getCode());
		assertEquals(List.of("01", "02", "03"), service.getFactories().stream().map(SysFactory::getCode).toList());
		// M9000 is cancelled (ASTATO 1).
		assertEquals(List.of("M1000", "P1000"), service.getItems("1000").stream().map(SysItem::getCode).toList());
		// The only item matching 9000 is the cancelled M9000, so the filter leaves an empty list.
		assertEquals(List.of(), service.getItems("9000"));
		assertEquals("Controllare la venatura al ricevimento.", service.find(SysItemNote.class, "M1000").getNote());
	}

	@Test
	void updateCommitsConvertedValues() throws Exception {
		// The four key parts match the where clause of the JDBC query below (OF, 26, 2, 20).
		SysOrderPk key = new SysOrderPk();
		key.setType("OF");
		key.setYear(26);
		key.setNum(2);
		key.setPrg(20);
		SysOrder order = service.find(SysOrder.class, key);
		order.setDueDate(LocalDate.of(2026, 3, 15));
		order.setOrderClosed(true);
		order.setStatus(false);
		service.update(order);
		// Reading through plain JDBC shows the stored columns, not entity state. The due date
		// 2026-03-15 is stored as 260315, closed true as S, and status false as 1, because the
		// reverse converter inverts it.
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select odatcs, osalsn, ostato from ordin07f where otipor='OF' and oanno=26 and onumor=2 and oprog=20")) {
			rs.next();
			assertEquals(260315, rs.getInt(1));
			assertEquals("S", rs.getString(2).trim());
			assertEquals(1, rs.getInt(3));
		}
		SysOrder read = service.find(SysOrder.class, key);
		assertEquals(LocalDate.of(2026, 3, 15), read.getDueDate());
		assertTrue(read.isOrderClosed());
		assertFalse(read.isStatus());

		// No date is stored as 0 and read back as null.
		read.setDueDate(null);
		// A null due date is written as 0 and comes back as null on the next find.
		service.update(read);
		assertNull(service.find(SysOrder.class, key).getDueDate());
	}

	@Test
	void insertAndDeleteSendTheirEvents() {
		NoteFileData file = new NoteFileData();
		file.setCode("M1000");
		file.setClazz("SysItem");
		file.setFileName("scheda.txt");
		file.setFileData(new byte[] { 1, 2, 3 });
		file.setBuildDate(LocalDateTime.of(2026, 3, 15, 10, 30));
		// After clearing, index 0 holds this test's insert event and index 1 its delete event.
		events.clear();

		// The insert returns the same instance and fills its generated id, which the next
		// assertion checks.
		assertSame(file, service.insertSqlserver(file, EventsConstants.TOPIC_FILES_CREATED));
		assertTrue(file.getId() > 0);
		assertEquals(EventsConstants.TOPIC_FILES_CREATED, events.get(0)[0]);
		assertSame(file, events.get(0)[1]);
		List<NoteFileData> files = service.loadFiles("SysItem", "M1000");
		assertEquals(List.of(file), files);
		assertArrayEquals(new byte[] { 1, 2, 3 }, files.get(0).getFileData());

		// A detached instance, as the part hands it over.
		service.deleteSqlserver(files.get(0), EventsConstants.TOPIC_FILES_DELETED);
		assertEquals(EventsConstants.TOPIC_FILES_DELETED, events.get(1)[0]);
		// The check uses equality, not identity, because the deleted object is the one returned by
		// loadFiles, not the inserted file.
		assertEquals(file, events.get(1)[1]);
		assertEquals(List.of(), service.loadFiles("SysItem", "M1000"));
	}

	@Test
	void failingProgramCallsGiveFalseOrNull() throws Exception {
		// A program that runs gives true, and an unknown one, XJOF999, gives false instead of an
		// exception.
		assertTrue(db.call(DBType.DB2, new ProgramDefinition("XJOF001", "SAGAPGM", new Object[] { "OF2600001V", "S" })));
		assertFalse(db.call(DBType.DB2, new ProgramDefinition("XJOF999", "SAGAPGM", new Object[] { "OF2600001V", "S" })));
		EntityManager em = db.getEntityManager(DBType.DB2, getClass().getClassLoader(), "main");
		try {
			em.getTransaction().begin();
			// The call runs inside a transaction opened on the caller's EntityManager, which is
			// rolled back afterwards.
			assertFalse(db.call(DBType.DB2, new ProgramDefinition("XJNONE", em)));
			em.getTransaction().rollback();
		} finally {
			em.close();
		}

		// Without the system's command program the plan cannot be loaded.
		String noPrograms = IbmiStandIn.openEmbedded("noprograms");
		sql(noPrograms, "DROP ALIAS QSYS2.QCMDEXC");
		DBManager other = dbManager(noPrograms);
		try {
			// With QCMDEXC gone the plan load returns null rather than throwing.
			assertNull(service(other).loadMRPItem(LocalDate.of(1800, 1, 1), LocalDate.of(9999, 12, 31), "", "", "", "", "", "", 0, null, "", "", false, true));
		} finally {
			// Deactivation sits in finally, so the second manager is released even when the
			// assertion fails.
			invoke(other, "deactivate");
		}
	}

	@Test
	void libraryIsTheDefaultSchema() throws Exception {
		sql(url, "CREATE SCHEMA OTHLIB",
				"CREATE TABLE OTHLIB.TABST02F (TSTDEP CHAR(3), TSTDES CHAR(30), TSTSTA CHAR(2))",
				"INSERT INTO OTHLIB.TABST02F VALUES ('X9', 'Magazzino altra libreria', '09')");
		// The fourth argument names OTHLIB as the library, so the unqualified table of the
		// Warehouses query resolves there and only X9 comes back.
		EntityManager em = db.getEntityManager(DBType.DB2, getClass().getClassLoader(), "main", "OTHLIB");
		try {
			// TSTDEP is CHAR(3), so X9 is read padded to three characters and is trimmed before
			// the comparison.
			assertEquals(List.of("X9"), em.createNamedQuery("Warehouses", SysWarehouse.class).getResultList().stream().map(w -> w.getCode().trim()).toList());
		} finally {
			em.close();
		}
	}

	@Test
	void convertersRoundTrip() {
		SystemYesNoConverter yn = new SystemYesNoConverter();
		assertEquals("S", yn.convertToDatabaseColumn(true));
		assertEquals("N", yn.convertToDatabaseColumn(false));
		assertTrue(yn.convertToEntityAttribute("S"));
		assertFalse(yn.convertToEntityAttribute("N"));
		// A blank column reads as false, like N.
		assertFalse(yn.convertToEntityAttribute(" "));

		SystemReverseBooleanConverter rb = new SystemReverseBooleanConverter();
		assertEquals(0, rb.convertToDatabaseColumn(true));
		assertEquals(1, rb.convertToDatabaseColumn(false));
		assertTrue(rb.convertToEntityAttribute(0));
		assertFalse(rb.convertToEntityAttribute(1));
		// A value other than 0 or 1, here 9, also reads as false.
		assertFalse(rb.convertToEntityAttribute(9));

		XcondaLocalDateConverter dc = new XcondaLocalDateConverter();
		// The date is packed as yymmdd: 26*10000 + 3*100 + 15 = 260315.
		assertEquals(260315, dc.convertToDatabaseColumn(LocalDate.of(2026, 3, 15)));
		assertEquals(LocalDate.of(2026, 3, 15), dc.convertToEntityAttribute(260315));
		// A null date and 0 map to each other in both directions.
		assertEquals(0, dc.convertToDatabaseColumn(null));
		assertNull(dc.convertToEntityAttribute(0));
	}
}
