/*
 * Loads MRP items with their open orders from the system database and computes a reorder proposal
 * per item. It also keeps in-memory purchase and contract-work order edits, including negated
 * intercompany mirror rows, and later writes those edits back to the database. loadMRPItem first
 * runs XJXO401 so its named queries can read the prepared rows, and it can merge stock and orders
 * from a related factory. buildNewBuyOrder, updateBuyOrder and delBuyOrder only change MRPItem
 * objects and send broker events. syncOrders then persists the pending changes, through XJGENOF1,
 * XJGENOF2 and XJOF001, with plain JPA updates in between. The injected dbService and broker,
 * together with the formatters, are shared by every method.
 */
package com.pelladex.mrpi.data.inner;

import com.pelladex.common.db.IDBManager;
import com.pelladex.common.db.ProgramDefinition;
import com.pelladex.common.utils.DateHelper;
import com.pelladex.mrpi.data.EventsConstants;
import com.pelladex.mrpi.data.IOrderService;
import com.pelladex.mrpi.data.model.BuyData;
import com.pelladex.mrpi.data.model.ItemBuyData;
import com.pelladex.mrpi.data.model.MRPItem;
import com.pelladex.mrpi.data.model.MRPItemStk;
import com.pelladex.mrpi.data.model.MRPOrder;
import com.pelladex.mrpi.data.model.NoteFileData;
import com.pelladex.mrpi.data.model.OrderType;
import com.pelladex.mrpi.data.model.SysAccount;
import com.pelladex.mrpi.data.model.SysFactory;
import com.pelladex.mrpi.data.model.SysItem;
import com.pelladex.mrpi.data.model.SysItemPrice;
import com.pelladex.mrpi.data.model.SysItemPriceQty;
import com.pelladex.mrpi.data.model.SysNewOrder;
import com.pelladex.mrpi.data.model.SysOrder;
import com.pelladex.mrpi.data.model.SysOrderHead;
import com.pelladex.mrpi.data.model.SysOrderPk;
import com.pelladex.mrpi.data.model.SysOrderRegistry;
import com.pelladex.mrpi.data.model.SysOrderRegistryCust;
import com.pelladex.mrpi.data.model.SysOrderRegistryProd;
import com.pelladex.mrpi.data.model.SysWarehouse;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * Registered as the IOrderService OSGi component; the osgi.command properties expose it in the
 * "test" command scope under the function name orderServicePrv.
 */
@Component(service = IOrderService.class, property = {"osgi.command.scope=test", "osgi.command.function=orderServicePrv"})
public class OrderServiceDft extends BaseService implements IOrderService {

	@Reference
	private IDBManager dbService;

	@Reference
	private IEventBroker broker;

	// Gives the yyyyMMdd digit form that buildNewOrders writes as the sort key of each new order
	// row.
	private DateTimeFormatter formatter = DateTimeFormatter.BASIC_ISO_DATE;
	// Pads the order year to at least two digits, so year 7 becomes "07", when modifyOrders builds
	// the order key passed to XJOF001.
	private NumberFormat yearFormatter = new DecimalFormat("00");
	// Pads the order number to at least five digits, so 123 becomes "00123", for the same XJOF001
	// key.
	private NumberFormat nbrFormatter = new DecimalFormat("00000");

	public OrderServiceDft() {
		super();
	}

	@Activate
	protected void activateService() {
		// Hands the injected database manager and event broker to the base class, which the
		// inherited wrap calls rely on; with Declarative Services the referenced fields are
		// already set when activation runs.
		init(dbService, broker);
	}

	@Deactivate
	protected void deactivateService() {
	}

	/**
	 * Ottiene i dati di compera ed eventuale proposta di riordino per un
	 * articolo
	 */
	@Override
	public ItemBuyData getItemBuyData(MRPItem item) {
		return wrap(em -> getItemBuyData(em, item), false);
	}

	// Builds the buy data in one pass. It collects purchase history, suppliers, the order
	// registry, price lists, registries and warehouses, then projects stock through the item's
	// orders to derive a proposed due date and quantity.
	private ItemBuyData getItemBuyData(EntityManager em, MRPItem item) {
		ItemBuyData data = new ItemBuyData(item);
		List<BuyData> buyData = em.createNamedQuery("LastBought", BuyData.class).setParameter("code", item.getCode())
				.getResultList();
		data.setBoughtData(buyData);
		// The first LastBought row is taken as the latest purchase, so this relies on the query's
		// sort order; with no history the last supplier stays null.
		data.setLastBoughtSuppl(
				buyData.size() > 0
				? em.find(SysAccount.class, buyData.get(0).getSupplier())
				: null);
		// A normal supplier code of 0 means that no supplier is set.
		data.setNormalSupplier(
				item.getNormalSupplier() != 0
				? em.find(SysAccount.class, item.getNormalSupplier())
				: null);
		// The registry code is first looked up as a supplier-order registry and, when nothing is
		// found, as a production registry; an empty code leaves it null.
		data.setOrderReg(item.getOrderReg().isEmpty()
				? null
				: em.find(SysOrderRegistryCust.class, item.getOrderReg()));
		if(data.getOrderReg() == null && !item.getOrderReg().isEmpty())
			data.setOrderReg(em.find(SysOrderRegistryProd.class, item.getOrderReg()));

		// Falls back to the last supplier bought from, so the normal supplier stays null only when
		// the item has neither a supplier code nor any purchase history.
		if (data.getNormalSupplier() == null)
			data.setNormalSupplier(data.getLastBoughtSuppl());

		data.setPrices(em.createNamedQuery("ItemPrices", SysItemPrice.class).
				setParameter("item", item.getCode()).getResultList());

		data.setPricesQty(em.createNamedQuery("ItemPricesQty", SysItemPriceQty.class).
				setParameter("item", item.getCode()).getResultList());


		BigDecimal qty = item.getWhStock();
		// The target level is the larger of reorder level and safety stock; for example, reorder
		// level 50 and safety stock 30 give a threshold of 50.
		BigDecimal threshold = item.getReorderLevel().compareTo(item.getSafetyStock()) > 0 ? item.getReorderLevel() : item.getSafetyStock();
		List<SysOrderRegistry> prodOrders = em.createNamedQuery("ExtOrders", SysOrderRegistryProd.class)
				.getResultStream()
				.map(r -> (SysOrderRegistry) r)
				.toList();
		List<SysOrderRegistry> supplOrders = em.createNamedQuery("SupplOrders", SysOrderRegistryCust.class)
				.getResultStream()
				.map(r -> (SysOrderRegistry) r)
				.toList();
		// Supplier-order registries come first, followed by external production registries, in one
		// list for the caller's selection.
		List<SysOrderRegistry> list = new ArrayList<>(supplOrders);
		list.addAll(prodOrders);
		data.setOrdersReg(list);
		data.setWarehouses(em.createNamedQuery("Warehouses", SysWarehouse.class).getResultList());

		// Stock that is already negative needs supply today, and this date wins over any date
		// derived in the loop below.
		if (qty.compareTo(BigDecimal.ZERO) < 0)
			data.setProposedDue(LocalDate.now());

		// Runs through the orders in list order, adding each MRP quantity. The first time the
		// running total drops below zero, the proposed due date is set two days before that
		// order's due date. Stock 10 followed by orders of -4 and -8 gives 6 and then -2, so the
		// date comes from the second order.
		for(MRPOrder order: item.getOrders()) {
			qty = qty.add(order.getMRPQty());
			if(data.getProposedDue() == null && qty.compareTo(BigDecimal.ZERO) < 0) {
				data.setProposedDue(order.getDueDate().minus(2, ChronoUnit.DAYS));
			}
		}

		// Proposes the shortfall against the threshold. With threshold 50 and a final quantity of
		// -2 the proposal is 52; a buy coefficient of 4 turns it into 13.00, rounded half up to
		// two decimals. A zero coefficient leaves the raw shortfall.
		if (qty.compareTo(threshold) < 0) {
			data.setProposedQuantity(threshold.subtract(qty));

			if(item.getBuyCoeff().compareTo(BigDecimal.ZERO) != 0) {
				data.setProposedQuantity(
						data.getProposedQuantity().divide(item.getBuyCoeff(), 2, RoundingMode.HALF_UP));
			}

		}
		return data;
	}

	@Override
	public List<SysAccount> getSuppliers() {
		return wrap(em -> getSuppliers(em), false);
	}

	private List<SysAccount> getSuppliers(EntityManager em) {
		return em.createNamedQuery("SuppliersAll", SysAccount.class).getResultList();
	}

	/**
	 * Costruisce un nuovo Ordine di Compera
	 */
	@Override
	public void buildNewBuyOrder(SysAccount supplier, MRPItem item, SysOrderRegistry reg, LocalDate dueDate, BigDecimal qty, BigDecimal price, BigDecimal disc1, BigDecimal disc2, BigDecimal disc3, String orderRef, int joinType, String type, int year, int num, SysWarehouse destinationWh, SysWarehouse startWh) {
		// A non-zero coefficient B rescales the price to two decimals half up, so a price of 2.50
		// with coefficient 1.5 becomes 3.75; a zero coefficient keeps the price as entered.
		if (item.getCoeffB().compareTo(BigDecimal.ZERO) != 0)
			price = price.multiply(item.getCoeffB()).setScale(2, RoundingMode.HALF_UP);

		// The order only joins the item's in-memory list with its last flag false; nothing reaches
		// the database until syncOrders runs.
		MRPOrder newOrder = new MRPOrder(supplier, reg, item.getCode(), qty, price, disc1, disc2, disc3, dueDate, orderRef, joinType, type, year, num, destinationWh, startWh, false);
		item.addOrder(newOrder);
		// An intercompany registry adds a mirror order with the negated quantity and its last flag
		// true. The mirror is linked to the main order so that delete and update can reach it
		// while the order is still new.
		if(reg.isOrderIntercompany()) {
			MRPOrder intercompanyOrder = new MRPOrder(supplier, reg, item.getCode(), qty.negate(), price, disc1, disc2, disc3, dueDate, orderRef, joinType, type, year, num, destinationWh, startWh, true);
			item.addOrder(intercompanyOrder);
			newOrder.setIntercompanyOrder(intercompanyOrder);
		}
		// The event carries the whole item so listeners can refresh all of its orders.
		broker.send(EventsConstants.TOPIC_ORDERS_CREATED, item);
	}


	@Override
	public void delBuyOrder(MRPOrder order) {
		// Only supplier orders and contract-work product orders can be removed; a null order or
		// any other type throws a RuntimeException.
		if(order == null)
			throw new RuntimeException("Non è stato trovato l'ordine da cancellare");
		if(order.getOrderType() != OrderType.SUPPL_ORDER && order.getOrderType() != OrderType.CONTRACT_WORK_PRODUCT_ORDER)
			throw new RuntimeException("E' solo possibile rimuovere ordini a fornitore o prod.esterna");
		// Deletion is only a flag: syncOrders drops flagged new orders and closes flagged existing
		// ones.
		order.setDeletedOrder(true);
		// An order already in the database finds its intercompany row by the same type, year and
		// number with a progressive higher by 5, so row 10 pairs with row 15. A new order uses its
		// in-memory link instead.
		if(!order.isNewOrder()) {
			order.getMrpItem().getOrders().stream().filter(p -> p.getType().equals(order.getType()) && p.getYear() == order.getYear() && p.getNum() == order.getNum() && p.getPrg() == order.getPrg() + 5).forEach(o -> o.setDeletedOrder(true));
		}
		else {
			if(order.getIntercompanyOrder() != null) {
				order.getIntercompanyOrder().setDeletedOrder(true);
			}
		}

		broker.send(EventsConstants.TOPIC_ORDERS_DELETED, order.getMrpItem());
	}

	@Override
	public <C> C find(Class<C> clazz, Object key) {
		return wrap(em -> em.find(clazz, key), false);
	}

	@Override
	public void updateBuyOrder(boolean updateNew, SysAccount account, SysOrderRegistry reg, MRPOrder order, LocalDate dueDate, BigDecimal quantity, BigDecimal price, BigDecimal disc1, BigDecimal disc2, BigDecimal disc3, String orderRef, SysWarehouse destinationWh, SysWarehouse startWh) {
		// When updateNew is set, account, registry and warehouses are changed too. The
		// intercompany mirror is created, updated or flagged deleted to match whether the new
		// registry is intercompany.
		MRPItem item = order.getMrpItem();
		if(updateNew) {
			order.updateOrder(account, reg, destinationWh, startWh);
			if(reg.isOrderIntercompany() && order.getIntercompanyOrder() == null) {
				MRPOrder intercompanyOrder = new MRPOrder(account, reg, item.getCode(), quantity, price, disc1, disc2, disc3, dueDate, orderRef, order.getJoinType(), order.getType(), order.getYear(), order.getNum(), destinationWh, startWh, true);
				item.addOrder(intercompanyOrder);
				order.setIntercompanyOrder(intercompanyOrder);
			}
			if(reg.isOrderIntercompany() && order.getIntercompanyOrder() != null) {
				order.getIntercompanyOrder().updateOrder(account, reg, destinationWh, startWh);
			}
			if(!reg.isOrderIntercompany() && order.getIntercompanyOrder() != null) {
				order.getIntercompanyOrder().setDeletedOrder(true);
			}

		}

		// Both the current and the original ordered quantity take the new value. The original
		// price is the price times coefficient B when that coefficient is non-zero, so 2.00 with
		// coefficient 3 stores an original price of 6.00 and a price of 2.00.
		order.setOrdered(quantity);
		order.setOriginalOrdered(quantity);
		order.setDueDate(dueDate);
		order.setPrice(price);
		order.setOriginalPrice(price);
		if(item.getCoeffB().compareTo(BigDecimal.ZERO) != 0)
			order.setOriginalPrice(price.multiply(item.getCoeffB()).setScale(2, RoundingMode.HALF_UP));

		order.setDiscount1(disc1);
		order.setDiscount2(disc2);
		order.setDiscount3(disc3);
		order.setOrderRef(orderRef);
		order.setItem(item);
		// The updated flag is what makes syncOrders send this existing order to modifyOrders.
		order.setUpdatedOrder(true);
		MRPOrder orderIc = null;
		// The mirror row is found the same way as in delBuyOrder: by progressive plus 5 for stored
		// orders, and by the link for new ones.
		if(!order.isNewOrder()) {
			orderIc = order.getMrpItem().getOrders().stream().filter(p -> p.getType().equals(order.getType()) && p.getYear() == order.getYear() && p.getNum() == order.getNum() && p.getPrg() == order.getPrg() + 5).findFirst().orElse(null);
		}
		else {
			if(order.getIntercompanyOrder() != null) {
				orderIc = order.getIntercompanyOrder();
			}
		}
		// The mirror receives the same values as the main order, except that its quantities are
		// negated.
		if(orderIc != null) {
			orderIc.setOrdered(quantity.negate());
			orderIc.setOriginalOrdered(quantity.negate());
			orderIc.setDueDate(dueDate);
			orderIc.setPrice(price);
			orderIc.setOriginalPrice(price);
			if(item.getCoeffB().compareTo(BigDecimal.ZERO) != 0)
				orderIc.setOriginalPrice(price.multiply(item.getCoeffB()).setScale(2, RoundingMode.HALF_UP));

			orderIc.setDiscount1(disc1);
			orderIc.setDiscount2(disc2);
			orderIc.setDiscount3(disc3);
			orderIc.setOrderRef(orderRef);
			orderIc.setItem(item);
			orderIc.setUpdatedOrder(true);
		}
		broker.send(EventsConstants.TOPIC_ORDERS_UPDATED, order.getMrpItem());
	}

	/**
	 * Salva su I5 gli ordini
	 */
	@Override
	public boolean syncOrders(List<MRPItem> data) {
		return wrap(em -> syncOrders(em, data), false);
	}

	// Splits all item orders into new orders that were not deleted, which are created, and
	// existing orders flagged deleted or updated, which are modified. A new order that was deleted
	// never reaches the database.
	private boolean syncOrders(EntityManager em, List<MRPItem> data) {
		List<MRPOrder> newOrders = data.stream().flatMap(i -> i.getOrders().stream()).filter(o -> o.isNewOrder() && !o.isDeletedOrder()).collect(Collectors.toList());

		List<MRPOrder> modOrders = data.stream().flatMap(i -> i.getOrders().stream()).filter(o -> !o.isNewOrder() && (o.isDeletedOrder() || o.isUpdatedOrder())).collect(Collectors.toList());

		// Because && short-circuits, modifications are written only after new orders were created
		// successfully.
		if (buildNewOrders(em, newOrders) && modifyOrders(em, modOrders))
			return true;
		else
			return false;
	}

	// Applies the edits in one transaction: it updates or closes rows, adjusts item ordered totals
	// and closes order heads left without open rows. A second transaction then calls XJOF001 for
	// every order head it touched.
	private boolean modifyOrders(EntityManager em, List<MRPOrder> modOrders) {

		// With nothing to modify no transaction is started, and the method reports success.
		if (modOrders.isEmpty())
			return true;
		em.getTransaction().begin();
		Map<SysOrderPk, Boolean> ords = new HashMap<>();
		// Only registries whose isReal is true drive the ordered-quantity adjustments below; the
		// production list is also handed to the component updates.
		List<SysOrderRegistryCust> ordTypes = em.createNamedQuery("SupplOrders", SysOrderRegistryCust.class).
				getResultList().stream().filter(o -> o.isReal()).collect(Collectors.toList());
		List<SysOrderRegistryProd> ordTypesProd = em.createNamedQuery("ExtOrders", SysOrderRegistryProd.class).
				getResultList().stream().filter(o -> o.isReal()).collect(Collectors.toList());

		for(MRPOrder order: modOrders) {
			SysOrderPk key = new SysOrderPk();
			key.setType(order.getType());
			key.setYear(order.getYear());
			key.setNum(order.getNum());
			key.setPrg(order.getPrg());

			// Every modified order must still exist as a system row; a missing row throws, so
			// later rows are not written.
			SysOrder sysOrder = em.find(SysOrder.class, key);
			if (sysOrder == null) {
				throw new RuntimeException(MessageFormat.format("Non è stato possibile reperire a sistema l''ordine {0}, non vengono aggiornati gli ordini a sistema", key));
			}
			// Progressive 0 marks the order head, which groups all the rows of one order in the
			// map.
			SysOrderPk keyh = new SysOrderPk();
			keyh.setType(order.getType());
			keyh.setYear(order.getYear());
			keyh.setNum(order.getNum());
			keyh.setPrg(0);
			BigDecimal diffQty = BigDecimal.ZERO;

			// Closing an open row removes its residual quantity: ordered 100 and shipped 30 give
			// -70. A deleted order whose row is already closed goes to the update branch instead.
			if(order.isDeletedOrder() && !sysOrder.isOrderClosed()) {
				diffQty = sysOrder.getShipped().subtract(sysOrder.getOrdered());
				sysOrder.setOrderClosed(true);
				// Merging with AND leaves a head true only when every touched row of that order
				// was closed; one updated row makes it false.
				ords.merge(keyh, true, (a, b) -> a & b);
				// Rows of type "P" also close their component rows.
				if(sysOrder.getCustProdSupl().equals("P")) {
					closeComponents(sysOrder, ordTypesProd, em);
				}
			}
			else {

				// The difference is the new original quantity minus the stored one, so 80
				// replacing 100 gives -20.
				diffQty = order.getOriginalOrdered().subtract(sysOrder.getOrdered());
				sysOrder.setOrdered(order.getOriginalOrdered());
				sysOrder.setPrice(order.getOriginalPrice());
				sysOrder.setDiscount1(order.getDiscount1());
				sysOrder.setDiscount2(order.getDiscount2());
				sysOrder.setDiscount3(order.getDiscount3());
				sysOrder.setDueDate(order.getDueDate());
				sysOrder.setRowReference(order.getOrderRef());
				sysOrder.setWarehouse(order.getDestinationWh());
				ords.merge(keyh, false, (a, b) -> a & b);

				if(sysOrder.getCustProdSupl().equals("P")) {
					updateComponents(sysOrder, order, ordTypesProd, em);
				}
			}
			// Supplier-ordered totals change only for a non-zero difference on an order type that
			// is a real supplier registry, scaled by the item's buy coefficient.
			if(diffQty.compareTo(BigDecimal.ZERO) != 0 && ordTypes.stream().anyMatch(c -> order.getType().equals(c.getCode()))) {
				updateItemQty(em, sysOrder.getItemCode(), diffQty, BigDecimal.ZERO, order.getMrpItem().getBuyCoeff());
			}
		}

		// For heads whose touched rows were all closed, it looks for one remaining open row.
		// NoResultException means none is left, so the head is closed too; a found row keeps the
		// head open.
		for (Map.Entry<SysOrderPk, Boolean> sopk: ords.entrySet()) {
			if (sopk.getValue()) {
				try {
					em.createNamedQuery("openOrderRows", SysOrder.class)
					.setParameter("type", sopk.getKey().getType())
					.setParameter("year", sopk.getKey().getYear())
					.setParameter("num", sopk.getKey().getNum())
					.setMaxResults(1)
					.getSingleResult();
				} catch(NoResultException e) {
					SysOrderHead oh = em.find(SysOrderHead.class, sopk.getKey());
					if(oh != null)
						oh.setOrderClosed(true);
				}
			}
		}
		em.getTransaction().commit();

		em.getTransaction().begin();
		// Every touched head, closed or not, gets an XJOF001 call. Its key joins type, padded
		// year, padded number and "V": type "OF", year 24 and number 123 give "OF2400123V".
		for (Map.Entry<SysOrderPk, Boolean> sopk: ords.entrySet()) {
			SysOrderPk key = sopk.getKey();
			Object[] parms = new Object[] {
					key.getType() + yearFormatter.format(key.getYear()) + nbrFormatter.format(key.getNum()) + "V",
					"S"};
			dbService.call(IDBManager.DBType.DB2,
					new ProgramDefinition("XJOF001",
							"SAGAPGM",
							parms)) ;
		}
		em.getTransaction().commit();

		return true;
	}

	// Recomputes the open component rows of a production row from the new parent quantity. The
	// loop stops at the first row whose row type is below 4, so it depends on the order in which
	// openOrderComponents returns rows.
	private void updateComponents(SysOrder sysOrder, MRPOrder order, List<SysOrderRegistryProd> ordTypes, EntityManager em) {
		for (SysOrder sysO : em.createNamedQuery("openOrderComponents", SysOrder.class)
				.setParameter("type", sysOrder.getKey().getType())
				.setParameter("year", sysOrder.getKey().getYear())
				.setParameter("num", sysOrder.getKey().getNum())
				.setParameter("prg", sysOrder.getKey().getPrg())
				.getResultList()) {
			if(sysO.getRowType() < 4)
				break;
			BigDecimal qty = BigDecimal.ZERO;
			SysItem item = em.find(SysItem.class, sysO.getItemCode());
			// Exploded items scale the parent quantity by the bill coefficient, rounded half even
			// to two decimals: 10 × 0.1225 gives 1.22. Other items take the parent quantity as it
			// is, and round items are then rounded half up to a whole number.
			if(item.isExpl()) {
				qty = order.getOriginalOrdered().multiply(sysO.getBillCoeff()).setScale(2, RoundingMode.HALF_EVEN);
			}
			else {
				qty = order.getOriginalOrdered();
			}
			if(item.isRound()) {
				qty = qty.setScale(0, RoundingMode.HALF_UP);
			}

			BigDecimal diffQty = qty.subtract(sysO.getOrdered());

			sysO.setOrdered(qty);
			sysO.setDueDate(order.getDueDate());
			sysO.setRowReference(order.getOrderRef());
			// Component differences go to the customer-ordered total, unscaled, and only for real
			// production registry types.
			if(diffQty.compareTo(BigDecimal.ZERO) != 0 && ordTypes.stream().anyMatch(c -> sysO.getKey().getType().equals(c.getCode()))) {
				updateItemQty(em, sysO.getItemCode(), BigDecimal.ZERO, diffQty, BigDecimal.ZERO);
			}
		}
	}

	// Closes the open component rows of a deleted production row and removes each residual,
	// shipped minus ordered, from the customer-ordered total. It uses the same stopping rule at
	// row type 4 as updateComponents.
	private void closeComponents(SysOrder sysOrder, List<SysOrderRegistryProd> ordTypes, EntityManager em) {
		for (SysOrder sysO : em.createNamedQuery("openOrderComponents", SysOrder.class)
				.setParameter("type", sysOrder.getKey().getType())
				.setParameter("year", sysOrder.getKey().getYear())
				.setParameter("num", sysOrder.getKey().getNum())
				.setParameter("prg", sysOrder.getKey().getPrg())
				.getResultList()) {
			if(sysO.getRowType() < 4)
				break;

			BigDecimal diffQty = sysO.getShipped().subtract(sysO.getOrdered());

			sysO.setOrderClosed(true);
			if(diffQty.compareTo(BigDecimal.ZERO) != 0 && ordTypes.stream().anyMatch(c -> sysO.getKey().getType().equals(c.getCode()))) {
				updateItemQty(em, sysO.getItemCode(), BigDecimal.ZERO, diffQty, BigDecimal.ZERO);
			}
		}

	}

	// Skips unknown items, items not managed in a warehouse and items whose status is false. A
	// non-zero buy coefficient scales both differences to two decimals, so -20 with coefficient
	// 2.5 gives -50.00.
	private void updateItemQty(EntityManager em, String itemCode, BigDecimal supplDiffQty, BigDecimal custDiffQty, BigDecimal buyCoeff) {
		SysItem item = em.find(SysItem.class, itemCode);
		if(item == null || !item.isWhManaged() || !item.isStatus())
			return;
		if(buyCoeff.compareTo(BigDecimal.ZERO) != 0) {
			supplDiffQty = supplDiffQty.multiply(buyCoeff).setScale(2, RoundingMode.HALF_UP);
			custDiffQty = custDiffQty.multiply(buyCoeff).setScale(2, RoundingMode.HALF_UP);
		}
		item.setSupplOrd(item.getSupplOrd().add(supplDiffQty));
		item.setCustOrd(item.getCustOrd().add(custDiffQty));
	}

	// Stages one SysNewOrder row per new order between the XJGENOF1 and XJGENOF2 program calls,
	// all in one transaction; a false result from either call returns false.
	private boolean buildNewOrders(EntityManager em, List<MRPOrder> newOrders) {
		if (newOrders.isEmpty())
			return true;
		//recupero data minima per articolo
		Map<String, LocalDate> sortMap = new HashMap<>();
		for(MRPOrder order: newOrders) {
			// Keeps the earliest due date per item code: dues on the 20th, 12th and 15th leave the
			// 12th.
			LocalDate d = sortMap.computeIfAbsent(order.getCode(),
					s -> order.getDueDate());
			if(d.compareTo(order.getDueDate()) > 0) {
				sortMap.put(order.getCode(), order.getDueDate());
			}
		}
		em.getTransaction().begin();
		if (!dbService.call(IDBManager.DBType.DB2, new ProgramDefinition("XJGENOF1", em)))
			return false;

		// Row ids run from 1 in list order, restarting at each call.
		int i = 0;
		for (MRPOrder order : newOrders) {
			SysNewOrder sno = new SysNewOrder();
			// Open orders take their item's earliest due date as sort key, so all open orders of
			// one item sort together; other orders sort by their own due date.
			if(order.isOpenOrder()) {
				sno.setSort(sortMap.get(order.getCode()).format(formatter));
			}
			else {
				sno.setSort(order.getDueDate().format(formatter));
			}
			sno.setDiscount1(order.getDiscount1());
			sno.setDiscount2(order.getDiscount2());
			sno.setDiscount3(order.getDiscount3());
			sno.setDueDate(order.getDueDate());
			i++;
			sno.setId(i);
			sno.setItem(order.getCode());
			sno.setItemDescription("");
			sno.setNote("");
			sno.setOrderType(order.getType());
			// The rows carry the original price and quantity, so the coefficient-B price set in
			// updateBuyOrder is what gets written.
			sno.setPrice(order.getOriginalPrice());
			sno.setQuantity(order.getOriginalOrdered());
			sno.setStartWh(order.getStartWh());
			sno.setDestinationWh(order.getDestinationWh());
			sno.setIntercompany(order.isIntercompany() ? "1" : "0");
			sno.setReference("");
			// JOIN_NO groups N, JOIN_YES groups S, JOIN_CUTTING_DIE and JOIN_ITEM group A with the
			// cutting die or the item code as reference; any other value leaves the group unset.
			switch (order.getJoinType()) {
			case JOIN_NO:
				sno.setGroup("N");
				break;
			case JOIN_YES:
				sno.setGroup("S");
				break;
			case JOIN_CUTTING_DIE:
				sno.setGroup("A");
				sno.setReference(order.getMrpItem().getCuttingDie());
				break;
			case JOIN_ITEM:
				sno.setGroup("A");
				sno.setReference(order.getMrpItem().getCode());
				break;
			default:
				break;
			}
			sno.setRowReference(order.getOrderRef());
			sno.setSupplier(order.getAccountCode());
			sno.setTask("");
			// The add-order fields carry the order's type, year and number only when all three are
			// set; otherwise they are blank and zero.
			if(order.getType().equals("") || order.getYear() == 0 || order.getNum() == 0) {
				sno.setAddOrderType("");
				sno.setAddOrderYear(0);
				sno.setAddOrderNumber(0);
			}
			else {
				sno.setAddOrderType(order.getType());
				sno.setAddOrderYear(order.getYear());
				sno.setAddOrderNumber(order.getNum());
			}
			em.persist(sno);
		}
		//aspetto che i dati siano su db
		em.flush();
		// The commit happens only after XJGENOF2 succeeds.
		if (!dbService.call(IDBManager.DBType.DB2, new ProgramDefinition("XJGENOF2", em)))
			return false;
		em.getTransaction().commit();

		return true;
	}

	@Override
	public List<MRPItem> loadMRPItem(LocalDate fromDate, LocalDate toDate, String fromProduct, String toProduct, String fromMaterial, String toMaterial, String fromWh, String toWh, int orderType, SysFactory factory, String fromMatType, String toMatType, boolean onlyOrdered, boolean products) {
		return wrap(em -> loadMRPItem(em, fromDate, toDate, fromProduct, toProduct, fromMaterial, toMaterial, fromWh, toWh, orderType, factory, fromMatType, toMatType, onlyOrdered, products), false);
	}

	// Runs XJXO401 for the main factory, then reads items and orders from the named queries. With
	// a related factory code set, it repeats the extraction for that factory and merges its stock
	// and orders before returning only the pertinent items.
	private List<MRPItem> loadMRPItem(EntityManager em, LocalDate fromDate, LocalDate toDate, String fromProduct, String toProduct, String fromMaterial, String toMaterial, String fromWh, String toWh, int ordType, SysFactory factory, String fromMatType, String toMatType, boolean onlyOrdered, boolean products) {
		em.getTransaction().begin();
		String t = "";
		// The order filters map to N, S and P; any other value sends an empty TIPORD.
		switch (ordType) {
		case ALL_ORDERS:
			t = "N";
			break;

		case REAL_ORDERS:
			t = "S";
			break;

		case REAL_PREORDERS_ORDERS:
			t = "P";
			break;

		default:
			break;
		}

		// Years before 1900 and year 9999 are sent as the open bounds "000000" and "999999"; other
		// dates go through DateHelper.toSystemDate. Text bounds are quoted by clValue, and the
		// factory code is sent as it is, or empty when the factory is null. A failed call returns
		// null.
		if (!dbService.call(IDBManager.DBType.DB2,
				new ProgramDefinition("XJXO401 DADATA(" +
						(fromDate.getYear() < 1900 ? "000000" : Integer.toString(DateHelper.toSystemDate(fromDate))) + ") " +
						"ADATA(" + (toDate.getYear() == 9999 ? "999999" : Integer.toString(DateHelper.toSystemDate(toDate))) + ") " +
						"DAPROD(" + clValue(fromProduct) + ") " +
						"APROD(" + clValue(toProduct) + ") " +
						"DACMP(" + clValue(fromMaterial) + ") " +
						"ACMP(" + clValue(toMaterial) + ") " +
						"DADEP(" + clValue(fromWh) + ") " +
						"ADEP(" + clValue(toWh) + ") " +
						"TIPORD(" + t + ") " +
						"FACTORY(" + (factory == null ? "" : factory.getCode()) + ") " +
						"DAVAL(" + clValue(fromMatType) + ") " +
						"AVAL(" + clValue(toMatType) + ")",
						em)))
			return null;

		// Items are keyed by code in query order; duplicate codes keep the first item. Parameter
		// "1" selects products and "5" everything else.
		Map<String, MRPItem> items = em.createNamedQuery(onlyOrdered ? "MRPItemsOI" : "MRPItems", MRPItem.class)
				.setParameter(1, products ? "1": "5")
				.getResultList()
				.stream()
				.collect(
						Collectors.toMap(
								f -> f.getCode(),
								f -> f,
								(a,b) -> a,
								() -> new LinkedHashMap<>()
								)
						);

		// Orders whose code matches no loaded item are dropped. toSplit is set on each order when
		// the factory's onlyWh is "X".
		em.createNamedQuery("MRPOrders", MRPOrder.class)
		.getResultList()
		.stream()
		.map(o -> {
			o.setToSplit(factory != null && factory.getOnlyWh().equals("X"));
			return o;
		})
		.forEach(s -> {
			MRPItem mrpi = items.get(s.getCode());
			if(mrpi != null) {
				mrpi.addOrder(s);
			}
		});

		Map<String, MRPItemStk> ioth = null;
		if(factory != null && !factory.getRelatedCode().isEmpty()) {

			// Codes must be unique here, because Collectors.toMap without a merge function throws
			// IllegalStateException on duplicates.
			ioth = em.createNamedQuery("MRPItemsAddWH", MRPItemStk.class).
					setParameter(1, factory.getCode()).
					setParameter(2, fromWh).
					setParameter(3, toWh).
					getResultList().
					stream().
					collect(
							Collectors.toMap(
									e -> e.getCode(),
									e -> e
									)
							);
		}
		// A final copy is needed so that the lambdas below can read the map.
		final Map<String, MRPItemStk> othItems = ioth;

		// The main factory's transaction ends before any work on the related factory begins.
		em.getTransaction().commit();

		// A related library opens its own EntityManager, which only this method closes; without
		// one the main manager is reused.
		boolean othLib = factory != null && !factory.getRelatedLibrary().isEmpty();
		if(factory != null && !factory.getRelatedCode().isEmpty()) {
			EntityManager em1 = null;
			try {
				em1 = othLib
						?
								dbService.
								getEntityManager(IDBManager.DBType.DB2, getClass().getClassLoader(), "main", factory.getRelatedLibrary())
								:
									em;
								em1.getTransaction().begin();
								// Repeats the extraction for the related factory code with
								// ALLART(S). REPPRO is S when onlyWh is "X" or products are
								// requested, and N otherwise. The related library is also passed,
								// or null when it is empty.
								if (!dbService.call(IDBManager.DBType.DB2,
										new ProgramDefinition("XJXO401 DADATA(" +
												(fromDate.getYear() < 1900 ? "000000" : Integer.toString(DateHelper.toSystemDate(fromDate))) + ") " +
												"ADATA(" + (toDate.getYear() == 9999 ? "999999" : Integer.toString(DateHelper.toSystemDate(toDate))) + ") " +
												"DAPROD(" + clValue(fromProduct) + ") " +
												"APROD(" + clValue(toProduct) + ") " +
												"DACMP(" + clValue(fromMaterial) + ") " +
												"ACMP(" + clValue(toMaterial) + ") " +
												"DADEP(" + clValue(fromWh) + ") " +
												"ADEP(" + clValue(toWh) + ") " +
												"TIPORD(" + t + ") " +
												"FACTORY(" + factory.getRelatedCode() + ") " +
												"ALLART(S) " +
												"REPPRO(" + (factory.getOnlyWh().equals("X") ? "S" : products ? "S" : "N") + ")",
												em1),
												factory.getRelatedLibrary().isEmpty() ? null : factory.getRelatedLibrary()))
									return null;

								// When onlyWh is X only stock from the related factory is added;
								// otherwise its items are merged, and new codes get the main
								// factory's extra warehouse stock (othItems) as primary stock.
								if(factory.getOnlyWh().equals("X")) {
									List<MRPItemStk> mrps = em1.createNamedQuery("MRPItems2WH", MRPItemStk.class)
											.getResultList();
									mrps.forEach(is -> {
										MRPItem i = items.get(is.getCode());
										if(i != null) {
											// Both stock values of the main item, the default one
											// and the one read with false, get the related stock
											// added.
											i.setWhStock(is.getWhStock().add(i.getWhStock()));
											i.setWhStock(is.getWhStock().add(i.getWhStock(false)), false);
										}
									});
								}
								else {
									List<MRPOrder> orders = em1.createNamedQuery("MRPOrders", MRPOrder.class).
											getResultList();
									List<MRPItem> mrps = em1.createNamedQuery(onlyOrdered ? "MRPItems2OI" : "MRPItems2", MRPItem.class)
											.setParameter(1, products ? "1": "5")
											.getResultList();
									mrps.forEach(is -> {
										MRPItem i = items.get(is.getCode());
										// Codes missing from the main factory are added as new
										// items; codes already present get the related stock
										// summed into both stock values.
										if(i == null) {
											items.put(is.getCode(), is);
											if(othItems != null && othItems.containsKey(is.getCode())) {
												is.setWhStock(is.getWhStock().add(othItems.get(is.getCode()).getWhStock()));
												is.setWhStock(is.getWhStock(true).add(othItems.get(is.getCode()).getWhStock()), true);
											}
										}
										else {
											i.setWhStock(is.getWhStock().add(i.getWhStock()));
											i.setWhStock(is.getWhStock(false).add(i.getWhStock(false)), false);
										}
									});
									orders.stream().
									forEach(s -> {
										MRPItem mrpi = items.get(s.getCode());
										if(mrpi != null) {
											// Related-factory orders are marked secondary, and
											// disabled when they come from a separate library.
											s.setDisabled(othLib);
											s.setSecondary(true);
											mrpi.addOrder(s);
										}
									});
								}
								// Extra warehouse stock of the related factory is added to
								// existing items in both branches.
								List<MRPItemStk> mrps = em1.createNamedQuery("MRPItemsAddWH", MRPItemStk.class)
										.setParameter(1, factory.getRelatedCode())
										.setParameter(2, fromWh)
										.setParameter(3, toWh)
										.getResultList();
								mrps.forEach(is -> {
									MRPItem i = items.get(is.getCode());
									if(i != null) {
										i.setWhStock(is.getWhStock().add(i.getWhStock()));
										i.setWhStock(is.getWhStock().add(i.getWhStock(false)), false);
									}
								});

								em1.getTransaction().commit();
			}
			finally {
				// Only a manager opened here is closed; the main manager belongs to wrap.
				if(em1 != null && othLib)
					em1.close();
			}
		}

		return items.values().stream().filter(MRPItem::isPertinent).collect(Collectors.toList());
	}

	/**
	 * Formatta un valore come stringa CL tra apici, con le minuscole
	 * convertite in maiuscole come per i valori senza apici
	 */
	private static String clValue(String value) {
		String v = String.valueOf(value);
		if (v.isEmpty())
			return v;
		StringBuilder sb = new StringBuilder("'");
		for (char c : v.toCharArray()) {
			if (c >= 'a' && c <= 'z')
				c = (char) (c - 'a' + 'A');
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.append('\'').toString();
	}

	@Override
	public Object update(Object entity) {
		return wrap(em -> update(em, entity), false);
	}

	@Override
	public Object insertSqlserver(Object entity, String topic) {
		return wrap(em -> insert(em, entity, topic), true);
	}

	// Persists and commits before sending the entity on the caller's topic, so listeners receive
	// it after the commit.
	private Object insert(EntityManager em, Object entity, String topic) {
		em.getTransaction().begin();
		em.persist(entity);
		em.getTransaction().commit();
		broker.send(topic, entity);
		return entity;
	}

	@Override
	public Object deleteSqlserver(Object entity, String topic) {
		return wrap(em -> delete(em, entity, topic), true);
	}

	// A detached entity is merged first because remove needs a managed instance; the managed copy
	// is what gets removed, returned and sent.
	private Object delete(EntityManager em, Object entity, String topic) {
		em.getTransaction().begin();
		if(!em.contains(entity))
			entity = em.merge(entity);
		em.remove(entity);
		em.getTransaction().commit();
		broker.send(topic, entity);
		return entity;
	}

	// Returns the managed copy produced by merge, which callers should use in place of the
	// argument.
	private Object update(EntityManager em, Object entity) {
		em.getTransaction().begin();
		Object merged = em.merge(entity);
		em.getTransaction().commit();

		return merged;
	}


	@Override
	public List<SysItem> getItems(String filter) {
		return wrap(em -> getItems(em, filter), false);
	}

	// Wraps the filter in % wildcards for a contains match; a null filter becomes the literal text
	// "null".
	private List<SysItem> getItems(EntityManager em, String filter) {
		return em.createNamedQuery("filteredItem", SysItem.class)
				.setParameter("code", "%" + filter + "%")
				.getResultList();
	}

	@Override
	public List<NoteFileData> loadFiles(String name, String id) {
		return wrap(em -> loadFiles(em, name, id), true);
	}

	private List<NoteFileData> loadFiles(EntityManager em, String name, String id) {
		return em.createNamedQuery("listFiles", NoteFileData.class)
				.setParameter("clazz", name)
				.setParameter("code", id)
				.getResultList();
	}

	@Override
	public List<SysFactory> getFactories() {
		return wrap(em -> getFactories(em), false);
	}

	private List<SysFactory> getFactories(EntityManager em) {
		return em.createNamedQuery("sysFactories", SysFactory.class).getResultList();
	}

	@Override
	public SysAccount getIntercompanySupplier() {
		return wrap(em -> getIntercompanySupplier(em), false);
	}

	// Returns null when no intercompany supplier exists or when more than one matches.
	private SysAccount getIntercompanySupplier(EntityManager em) {
		try {
			return em.createNamedQuery("SupplierIntercompany", SysAccount.class).getSingleResult();
		}
		catch(NonUniqueResultException | NoResultException e) {
			return null;
		}
	}
}
