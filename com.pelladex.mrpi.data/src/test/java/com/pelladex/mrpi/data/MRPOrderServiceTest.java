/*
 * Integration tests build OrderServiceDft by hand on an embedded database with demo data, then
 * check loading plan items, buy proposals, creating, changing and deleting orders, and writing
 * them back. A unit test also covers MRPOrder splitting. service wires a DBManager and an event
 * broker that records its events, in the order the component runtime would use. Each test starts
 * from a database of its own name. Expected values come from the demo data, and due dates are
 * offsets from today.
 */
package com.pelladex.mrpi.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.common.db.DBManager;
import com.pelladex.mrpi.data.inner.OrderServiceDft;
import com.pelladex.mrpi.data.model.ItemBuyData;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.data.model.OrderType;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysItem;
import com.pelladex.mrpi.data.model.SysOrderRegistry;
import com.pelladex.mrpi.data.model.SysOrderRegistryCust;
import com.pelladex.mrpi.data.model.SysOrderRegistryProd;
import com.pelladex.mrpi.data.model.SysWarehouse;
import com.pelladex.stubs.ibmi.IbmiStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventHandler;

/**
 * The plan through OrderServiceDft on the embedded IBM i stand-in (demo data of stubs/), and the
 * splitting rule of MRPOrder.
 */
class MRPOrderServiceTest {

	/**
	 * Read once when the class loads; expected due dates are built as offsets from it.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	/** Events sent by the service: topic and data. */
	private final List<Object[]> events = new ArrayList<>();

	/** The service as DS makes it, on the in-memory database {@code db}. */
	private OrderServiceDft service(String db) throws Exception {
		// These three properties are all DBManager gets. The URL comes from
		// IbmiStandIn.openEmbedded, and the factory test opens the same name again to reach the
		// service's database.
		Map<String, String> props = Map.of("mrpi.db.url", IbmiStandIn.openEmbedded(db), "mrpi.db.user", "sa", "mrpi.db.password", "");
		// A dynamic proxy answers getProperty from props and returns null for every other
		// BundleContext method.
		BundleContext ctx = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { BundleContext.class },
				(p, m, a) -> m.getName().equals("getProperty") ? props.get(a[0]) : null);
		DBManager db2 = new DBManager();
		// activate is looked up with getDeclaredMethod, made accessible and run with the proxy
		// context, the call the component runtime would make.
		Method activate = DBManager.class.getDeclaredMethod("activate", BundleContext.class);
		activate.setAccessible(true);
		activate.invoke(db2, ctx);

		// Every send is kept in events as topic and data, so tests can assert on events.get(0);
		// each subscribe and unsubscribe returns false and keeps nothing.
		IEventBroker broker = new IEventBroker() {
			@Override
			public boolean send(String topic, Object data) {
				return events.add(new Object[] { topic, data });
			}

			@Override
			public boolean post(String topic, Object data) {
				// post goes through send, so posted events are recorded at once, in call order.
				return send(topic, data);
			}

			@Override
			public boolean subscribe(String topic, EventHandler eventHandler) {
				return false;
			}

			@Override
			public boolean subscribe(String topic, String filter, EventHandler eventHandler, boolean headers) {
				return false;
			}

			@Override
			public boolean unsubscribe(EventHandler eventHandler) {
				return false;
			}
		};
		OrderServiceDft svc = new OrderServiceDft();
		// dbService and broker are set by reflection before activateService runs, the
		// inject-then-activate order of Declarative Services; a renamed field fails here with
		// NoSuchFieldException.
		for (Object[] ref : new Object[][] { { "dbService", db2 }, { "broker", broker } }) {
			Field f = OrderServiceDft.class.getDeclaredField((String) ref[0]);
			f.setAccessible(true);
			f.set(svc, ref[1]);
		}
		Method start = OrderServiceDft.class.getDeclaredMethod("activateService");
		start.setAccessible(true);
		start.invoke(svc);
		return svc;
	}

	/** Whole plan (all dates, items, warehouses), order type 0 (all). */
	private static Map<String, MRPItem> load(IOrderService svc, int orderType, boolean products) {
		// The dates from 1800 to 9999 and the empty filters take every order, and null is passed
		// as the factory; toMap throws IllegalStateException if two items share a code.
		return svc.loadMRPItem(LocalDate.of(1800, 1, 1), LocalDate.of(9999, 12, 31), "", "", "", "", "", "", orderType, null, "", "", false, products)
				.stream().collect(Collectors.toMap(MRPItem::getCode, Function.identity()));
	}

	private static MRPOrder order(MRPItem item, String type, int num, int prg) {
		// Gives null when no row matches, which lets tests assert that closed, cancelled or
		// filtered rows are absent.
		return item.getOrders().stream().filter(o -> o.getType().equals(type) && o.getNum() == num && o.getPrg() == prg).findFirst().orElse(null);
	}

	private static void assertNum(String expected, BigDecimal actual) {
		// compareTo ignores scale, so 25 matches 25.00000; where scale matters, tests use
		// assertEquals on a BigDecimal instead, as with 0.05000.
		assertEquals(0, new BigDecimal(expected).compareTo(actual), () -> "expected " + expected + " but was " + actual);
	}

	@Test
	void loadMRPItemGivesPlanQuantitiesSignsAndOrderTypes() throws Exception {
		IOrderService svc = service("orders-load");
		Map<String, MRPItem> materials = load(svc, 0, false);

		// M1000: buy coefficient 2, no coeffB
		MRPItem m1 = materials.get("M1000");
		// With buy coefficient 2, ordered 100 becomes 200 and delivered 40 becomes 80, leaving an
		// open 120; the price stays 25 because a zero coeffB leaves it undivided.
		MRPOrder of = order(m1, "OF", 1, 10);
		assertEquals(OrderType.SUPPL_ORDER, of.getOrderType());
		assertNum("100", of.getOriginalOrdered());
		assertNum("200", of.getOrdered());
		assertNum("120", of.getMRPQty()); // (100 - 40) x 2
		assertNum("25", of.getPrice());
		assertEquals(TODAY.plusDays(5), of.getDueDate());
		assertEquals("Legnami Bianchi spa", of.getAccountName());
		assertFalse(of.isNewOrder());
		MRPOrder prodMaterial = order(m1, "OP", 1, 20);
		assertEquals(OrderType.PROD_MATERIAL_ORDER, prodMaterial.getOrderType());
		assertNum("-60", prodMaterial.getMRPQty()); // production: no coefficient
		assertEquals("P1000", prodMaterial.getProductCode());
		assertEquals(TODAY.plusDays(14), prodMaterial.getProductDueDate());
		MRPOrder cwMaterial = order(m1, "OE", 1, 20);
		assertEquals(OrderType.CONTRACT_WORK_MATERIAL_ORDER, cwMaterial.getOrderType());
		assertNum("-20", cwMaterial.getMRPQty());
		// closed and cancelled rows stay out; OX is not a real order
		assertNull(order(m1, "OF", 3, 10));
		assertNull(order(m1, "OF", 3, 20));
		assertTrue(order(m1, "OX", 1, 10) != null);
		// Order type 1 leaves out OX, which order type 0 keeps; the buy-data test shows OX as not
		// real.
		assertNull(order(load(svc, 1, false).get("M1000"), "OX", 1, 10));

		// M2000: prices per 100 pieces (coeffB 100)
		MRPOrder screws = order(materials.get("M2000"), "OF", 2, 10);
		assertNum("1000", screws.getMRPQty());
		// assertEquals checks scale too: 5 divided by coeffB 100 at 5 decimals, HALF_UP, is
		// 0.05000.
		assertEquals(new BigDecimal("0.05000"), screws.getPrice());
		assertNum("5", screws.getOriginalPrice());

		// the production window of OP/1 (7 days) holds five working days
		List<MRPOrder> split = prodMaterial.getSplittedOrder();
		// Splitting counts Monday to Friday from start to due, end excluded, and any seven
		// consecutive days hold five of them. The open 60, negated as material demand, gives -12
		// in the last child, which takes the remainder.
		assertEquals(5, split.size());
		assertNum("-12", split.get(4).getMRPQty());

		// products: customer orders negative, times the sell coefficient (P2000 sold in pairs)
		Map<String, MRPItem> products = load(svc, 0, true);
		MRPItem chairs = products.get("P2000");
		assertEquals(OrderType.CUST_ORDER, order(chairs, "OC", 1, 20).getOrderType());
		// Customer quantity times the sell coefficient, negated as demand; production order OP/2
		// keeps its 50 without coefficient.
		assertNum("-80", order(chairs, "OC", 1, 20).getMRPQty());
		assertEquals(OrderType.PROD_PRODUCT_ORDER, order(chairs, "OP", 2, 10).getOrderType());
		assertNum("50", order(chairs, "OP", 2, 10).getMRPQty());
		MRPOrder legs = order(products.get("P3000"), "OE", 1, 10);
		assertEquals(OrderType.CONTRACT_WORK_PRODUCT_ORDER, legs.getOrderType());
		assertNum("100", legs.getMRPQty());
	}

	@Test
	void relatedFactoryInAnotherLibraryAddsItsItemsWithTheMainFactoryStock() throws Exception {
		IOrderService svc = service("orders-factory");
		// The same name opens the database the service already uses; with JDBC autocommit, the
		// changes are in place before loadMRPItem reads them.
		try (Connection c = DriverManager.getConnection(IbmiStandIn.openEmbedded("orders-factory"), "sa", ""); Statement st = c.createStatement()) {
			// the related factory 02 keeps its data in library OTHLIB, a copy of the main one where M9000 is active with a safety stock
			st.execute("CREATE SCHEMA OTHLIB");
			List<String> tables = new ArrayList<>();
			// Every PUBLIC base table is copied into OTHLIB with CREATE TABLE AS SELECT, so the
			// other library has the same tables and rows before the few changes below.
			try (ResultSet rs = st.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_TYPE = 'BASE TABLE'")) {
				while (rs.next())
					tables.add(rs.getString(1));
			}
			for (String table : tables)
				st.execute("CREATE TABLE OTHLIB." + table + " AS SELECT * FROM PUBLIC." + table);
			st.execute("UPDATE OTHLIB.ARTIC01F SET ASTATO = 0 WHERE ACDART = 'M9000'");
			st.execute("UPDATE OTHLIB.ARTIC02E SET ASCMIN = 1 WHERE ACDART = 'M9000'");
			st.execute("INSERT INTO OTHLIB.STODE00F (STDART, STDDEP, STDINI, STDENT, STDUSC) VALUES ('M9000', 'M2', 5, 0, 0)");
			// Without a schema the insert goes to the main tables, putting 7 of M9000 in warehouse
			// M1.
			st.execute("INSERT INTO STODE00F (STDART, STDDEP, STDINI) VALUES ('M9000', 'M1', 7)");
			// Points the factory row with TSTSTA 01 at library OTHLIB.
			st.execute("UPDATE TABST01F SET TSTLIB = 'OTHLIB' WHERE TSTSTA = '01'");
		}
		// Warehouses M1 and M2 are passed with the first factory of getFactories; the asserts
		// below show stock read from both libraries.
		MRPItem m9 = svc.loadMRPItem(LocalDate.of(1800, 1, 1), LocalDate.of(9999, 12, 31), "", "", "", "", "M1", "M2", 0, svc.getFactories().get(0), "", "",
				false, false).stream().filter(i -> i.getCode().equals("M9000")).findFirst().get();
		// 7 in warehouse M1 of factory 01 (primary), 5 in M2 of the related factory (secondary)
		assertNum("12", m9.getWhStock());
		assertNum("7", m9.getWhStock(true));
		assertNum("5", m9.getWhStock(false));
	}

	@Test
	void getItemBuyDataProposesDueDateAndQuantity() throws Exception {
		IOrderService svc = service("orders-buydata");
		Map<String, MRPItem> products = load(svc, 0, true);

		// P2000: stock 25, -20 on day 9, -80 on day 17, +50 on day 21; threshold 10
		ItemBuyData chairs = svc.getItemBuyData(products.get("P2000"));
		// The balance runs 25 - 20 - 80 + 50 = -25, and 35 is what lifts it back to the threshold
		// 10.
		assertEquals(TODAY.plusDays(15), chairs.getProposedDue());
		assertNum("35", chairs.getProposedQuantity());
		assertTrue(chairs.getOrderReg() instanceof SysOrderRegistryProd); // OP is a production registry
		assertNull(chairs.getNormalSupplier()); // no supplier, no purchase

		// M1000: registries (suppliers first), warehouses, suppliers; shortfall divided by the buy coefficient
		MRPItem panels = load(svc, 0, false).get("M1000");
		// Safety stock 600 against the plan balance 485 leaves 115, divided by buy coefficient 2
		// into 57.50; no due date is proposed.
		panels.setSafetyStock(new BigDecimal("600"));
		ItemBuyData data = svc.getItemBuyData(panels);
		assertEquals(List.of("OA", "OF", "OI", "OX", "OE"), data.getOrdersReg().stream().map(SysOrderRegistry::getCode).toList());
		// A separately found OF equals the proposed registry by class and code, not by identity.
		assertEquals(svc.find(SysOrderRegistryCust.class, "OF"), data.getOrderReg());
		assertTrue(data.getOrdersReg().get(4).isReal());
		assertFalse(data.getOrdersReg().get(3).isReal());
		// Warehouses from find compare equal to the listed ones by code.
		assertEquals(List.of(svc.find(SysWarehouse.class, "M1"), svc.find(SysWarehouse.class, "M2")), data.getWarehouses());
		assertEquals(200001L, data.getNormalSupplier().getCode());
		assertEquals(200001L, data.getLastBoughtSuppl().getCode());
		assertNull(data.getProposedDue());
		assertNum("57.50", data.getProposedQuantity()); // (600 - 485) / 2
	}

	@Test
	void buildUpdateAndDeleteNewOrders() throws Exception {
		IOrderService svc = service("orders-new");
		Map<String, MRPItem> materials = load(svc, 0, false);
		SysAccount legnami = svc.find(SysAccount.class, 200001L);
		SysWarehouse m1 = svc.find(SysWarehouse.class, "M1");
		SysWarehouse m2 = svc.find(SysWarehouse.class, "M2");
		SysOrderRegistry of = svc.find(SysOrderRegistryCust.class, "OF");
		SysOrderRegistry oi = svc.find(SysOrderRegistryCust.class, "OI");
		BigDecimal zero = BigDecimal.ZERO;

		// normal registry: one new order, plan quantity times the buy coefficient
		MRPItem panels = materials.get("M1000");
		int before = panels.getOrders().size();
		// Quantity 50 in the order's unit becomes plan quantity 100 with buy coefficient 2. The
		// new order is appended at the end, which the saved size before relies on.
		svc.buildNewBuyOrder(legnami, panels, of, TODAY.plusDays(20), new BigDecimal("50"), new BigDecimal("25"), zero, zero, zero, "RIF", 0, "", 0, 0, m1, m1);
		assertEquals(before + 1, panels.getOrders().size());
		MRPOrder created = panels.getOrders().get(before);
		assertTrue(created.isNewOrder());
		assertEquals("OF", created.getType());
		assertEquals(OrderType.SUPPL_ORDER, created.getOrderType());
		assertNum("100", created.getMRPQty());
		assertEquals("M1", created.getDestinationWh());
		assertFalse(created.isOpenOrder());
		assertFalse(created.isIntercompanyPrimary());
		// The broker recorded the CREATED topic with the item itself as data.
		assertEquals("TOPIC_ORDERS/ORDERS/CREATED", events.get(0)[0]);
		assertSame(panels, events.get(0)[1]);

		// coeffB: the entered price is per piece, the system price per 100 pieces; OA stays open
		MRPItem screws = materials.get("M2000");
		// The entered per-piece price 0.045 becomes 4.50 for the system, which prices per 100
		// pieces. The plan price is 4.50 / 100 at 5 decimals, or 0.04500.
		svc.buildNewBuyOrder(legnami, screws, svc.find(SysOrderRegistryCust.class, "OA"), TODAY.plusDays(20), new BigDecimal("3000"), new BigDecimal("0.045"),
				zero, zero, zero, "", 0, "", 0, 0, m1, m1);
		MRPOrder open = screws.getOrders().get(screws.getOrders().size() - 1);
		assertNum("4.50", open.getOriginalPrice());
		assertEquals(new BigDecimal("0.04500"), open.getPrice());
		assertTrue(open.isOpenOrder());

		// contract work registry
		MRPItem legs = load(svc, 0, true).get("P3000");
		// OE is a production registry, and updateOrder marks registry production orders as
		// external products, hence CONTRACT_WORK_PRODUCT_ORDER.
		svc.buildNewBuyOrder(svc.find(SysAccount.class, 200004L), legs, svc.find(SysOrderRegistryProd.class, "OE"), TODAY.plusDays(20), BigDecimal.TEN,
				BigDecimal.ONE, zero, zero, zero, "", 0, "", 0, 0, m1, m1);
		assertEquals(OrderType.CONTRACT_WORK_PRODUCT_ORDER, legs.getOrders().get(legs.getOrders().size() - 1).getOrderType());

		// intercompany registry: the order and its negated mirror
		MRPItem paint = materials.get("M3000");
		before = paint.getOrders().size();
		// With OI two orders are appended, the main one at index before and its mirror right after
		// it; the mirror gets start warehouse M2.
		svc.buildNewBuyOrder(svc.find(SysAccount.class, 200003L), paint, oi, TODAY.plusDays(20), new BigDecimal("30"), new BigDecimal("12"), zero, zero, zero, "", 0, "", 0, 0, m1, m2);
		MRPOrder main = paint.getOrders().get(before);
		MRPOrder mirror = paint.getOrders().get(before + 1);
		assertSame(mirror, main.getIntercompanyOrder());
		assertTrue(main.isIntercompanyPrimary());
		assertFalse(main.isIntercompany());
		assertTrue(mirror.isIntercompany());
		assertNum("30", main.getMRPQty());
		assertNum("-30", mirror.getMRPQty());
		assertEquals("M2", mirror.getStartWh());

		// updating a new order to an intercompany registry adds the mirror, back to a normal one deletes it
		svc.updateBuyOrder(true, legnami, oi, created, TODAY.plusDays(25), new BigDecimal("40"), new BigDecimal("26"), zero, zero, zero, "RIF2", m1, m2);
		MRPOrder added = created.getIntercompanyOrder();
		assertEquals("OI", created.getType());
		assertNum("80", created.getMRPQty());
		assertNum("-80", added.getMRPQty());
		assertEquals(TODAY.plusDays(25), added.getDueDate());
		assertTrue(added.isUpdatedOrder());
		// Back on OF the mirror is flagged deleted, so its plan quantity reads 0 and created is no
		// longer a live primary.
		svc.updateBuyOrder(true, legnami, of, created, TODAY.plusDays(25), new BigDecimal("40"), new BigDecimal("26"), zero, zero, zero, "RIF2", m1, m1);
		assertTrue(added.isDeletedOrder());
		assertNum("0", added.getMRPQty());
		assertFalse(created.isIntercompanyPrimary());

		// deleting a new intercompany order deletes its mirror; customer orders cannot be deleted
		svc.delBuyOrder(main);
		assertTrue(mirror.isDeletedOrder());
		assertNum("0", main.getMRPQty());
		MRPOrder customer = order(load(svc, 0, true).get("P2000"), "OC", 1, 20);
		// A customer order from a fresh load of P2000 is refused with a RuntimeException.
		assertThrows(RuntimeException.class, () -> svc.delBuyOrder(customer));
	}

	@Test
	void syncOrdersWritesNewChangedAndDeletedOrders() throws Exception {
		IOrderService svc = service("orders-sync");
		Map<String, MRPItem> materials = load(svc, 0, false);
		SysAccount legnami = svc.find(SysAccount.class, 200001L);
		SysWarehouse m1 = svc.find(SysWarehouse.class, "M1");
		SysWarehouse m2 = svc.find(SysWarehouse.class, "M2");
		BigDecimal zero = BigDecimal.ZERO;
		MRPItem panels = materials.get("M1000");
		MRPItem paint = materials.get("M3000");

		// saved intercompany pair: the mirror is the row at progressive + 5
		svc.updateBuyOrder(false, svc.find(SysAccount.class, 200003L), svc.find(SysOrderRegistryCust.class, "OI"), order(paint, "OI", 1, 10),
				TODAY.plusDays(9), new BigDecimal("250"), new BigDecimal("12"), zero, zero, zero, "", m1, m2);
		// The saved mirror sits at progressive 15, five past its main OI/1/10, and now holds the
		// new 250 negated.
		assertNum("-250", order(paint, "OI", 1, 15).getMRPQty());
		// saved order: quantity changed (system 80, plan 160); OX deleted
		MRPOrder changed = order(panels, "OF", 1, 10);
		svc.updateBuyOrder(false, legnami, svc.find(SysOrderRegistryCust.class, "OF"), changed, TODAY.plusDays(6), new BigDecimal("80"), new BigDecimal("26"),
				zero, zero, zero, "", m1, m1);
		assertNum("80", changed.getMRPQty()); // (80 - 40) x 2
		svc.delBuyOrder(order(panels, "OX", 1, 10));
		svc.buildNewBuyOrder(legnami, panels, svc.find(SysOrderRegistryCust.class, "OF"), TODAY.plusDays(20), new BigDecimal("50"), new BigDecimal("25"),
				zero, zero, zero, "", 0, "", 0, 0, m1, m1);
		svc.buildNewBuyOrder(svc.find(SysAccount.class, 200003L), paint, svc.find(SysOrderRegistryCust.class, "OI"), TODAY.plusDays(20), new BigDecimal("30"),
				new BigDecimal("12"), zero, zero, zero, "", 0, "", 0, 0, m1, m2);

		// syncOrders writes the new, changed and deleted orders of both items and reports success;
		// the reload below reads what it wrote.
		assertTrue(svc.syncOrders(List.of(panels, paint)));

		Map<String, MRPItem> reloaded = load(svc, 0, false);
		panels = reloaded.get("M1000");
		paint = reloaded.get("M3000");
		// New orders carry the two-digit year, e.g. 26 in 2026.
		int year = TODAY.getYear() % 100;
		assertNull(order(panels, "OX", 1, 10));
		assertNum("80", order(panels, "OF", 1, 10).getOriginalOrdered());
		assertEquals(TODAY.plusDays(6), order(panels, "OF", 1, 10).getDueDate());
		// The new OF's number is not known beforehand, so it is found by its due date; plan 100 is
		// 50 times 2.
		MRPOrder saved = panels.getOrders().stream().filter(o -> o.getType().equals("OF") && o.getDueDate().equals(TODAY.plusDays(20))).findFirst().orElseThrow();
		assertEquals(year, saved.getYear());
		assertNum("100", saved.getMRPQty());
		assertNum("250", order(paint, "OI", 1, 10).getOriginalOrdered());
		assertNum("-250", order(paint, "OI", 1, 15).getOriginalOrdered());
		// The new intercompany main is the positive row due on day 20; its mirror has the same
		// year and number, progressive + 5, and -30.
		MRPOrder newMain = paint.getOrders().stream().filter(o -> o.getDueDate().equals(TODAY.plusDays(20)) && o.getMRPQty().signum() > 0).findFirst().orElseThrow();
		assertEquals("OI", newMain.getType());
		assertTrue(paint.getOrders().stream().anyMatch(o -> o.getYear() == newMain.getYear() && o.getNum() == newMain.getNum()
				&& o.getPrg() == newMain.getPrg() + 5 && o.getMRPQty().compareTo(new BigDecimal("-30")) == 0));
		// supplier-ordered total of M1000: 440 + 50 x 2 (new order) - 20 x 2 (changed OF); OX is not real
		assertNum("500", svc.find(SysItem.class, "M1000").getSupplOrd());
	}

	@Test
	void splittingSharesQuantitiesOverWorkingDays() {
		// Friday 6 March 2026 to Wednesday 11 March: Friday, Monday and Tuesday
		MRPOrder order = new MRPOrder(200001L, "Legnami", "F", "0", "M1000", BigDecimal.TEN, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ZERO,
				BigDecimal.ZERO, BigDecimal.ZERO, 260306, "OF", 26, 1, 10, "S", "N", "", 2, "", "", 0, Date.valueOf("2026-03-06"), null,
				Date.valueOf("2026-03-11"), null, "M1", "");
		// 10 / 3 rounded down gives 3.33 to the first two children, and the last takes 10 - 2 x
		// 3.33 = 3.34. Delivered 1 splits the same way into 0.33, 0.33 and 0.34, so the plan
		// quantities add up to 9.
		List<MRPOrder> split = order.getSplittedOrder();
		assertEquals(List.of(LocalDate.of(2026, 3, 6), LocalDate.of(2026, 3, 9), LocalDate.of(2026, 3, 10)), split.stream().map(MRPOrder::getDueDate).toList());
		assertTrue(split.stream().allMatch(MRPOrder::isSplitted));
		assertEquals(List.of(new BigDecimal("3.33"), new BigDecimal("3.33"), new BigDecimal("3.34")), split.stream().map(MRPOrder::getOrdered).toList());
		assertNum("9", split.stream().map(MRPOrder::getMRPQty).reduce(BigDecimal.ZERO, BigDecimal::add)); // nothing lost

		// Friday to Monday is one working day: no split
		MRPOrder single = new MRPOrder(200001L, "Legnami", "F", "0", "M1000", BigDecimal.TEN, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ZERO,
				BigDecimal.ZERO, BigDecimal.ZERO, 260306, "OF", 26, 1, 10, "S", "N", "", 2, "", "", 0, Date.valueOf("2026-03-06"), null,
				Date.valueOf("2026-03-09"), null, "M1", "");
		// Saturday and Sunday are skipped and Monday the 9th is the excluded end, leaving one day,
		// so the list holds the order itself.
		assertEquals(List.of(single), single.getSplittedOrder());
	}
}
