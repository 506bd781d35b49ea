package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.SystemReverseBooleanConverter;
import com.pelladex.common.db.converters.SystemYesNoConverter;
import com.pelladex.videosupport.UITableColumn;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.SecondaryTable;
import jakarta.persistence.SecondaryTables;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheIsolationType;
import org.eclipse.persistence.annotations.CacheType;

/**
 * Rows span ARTIC01F and ARTIC02E, joined on ACDART, so reads and writes touch both tables. The
 * EclipseLink cache is isolated, so instances are not shared between sessions. The filteredItem
 * query uses its one :code parameter for both code and description with like, so the caller
 * supplies any wildcards. It returns only items whose status is true, ordered by code.
 */
@Entity
@Cache(type = CacheType.SOFT_WEAK, isolation = CacheIsolationType.ISOLATED)
@Table(name = "ARTIC01F")
@NamedQuery(name = "filteredItem", query = "select a from SysItem a where (a.code like :code or a.description like :code) and a.status=true order by a.code")
@SecondaryTables(@SecondaryTable(name = "ARTIC02E", pkJoinColumns = { @PrimaryKeyJoinColumn(name = "ACDART") }))
/**
 * “Articoli”
 */
public class SysItem {
	/** codice articolo */
	@Id
	@Column(name = "ACDART")
	private String code;
	/** descrizione articolo */
	@Column(name = "ADESCR")
	private String description;
	/** Unità di misura di acquisto */
	@Column(name = "AUMACQ")
	private String muBuy;
	/** Codice dima di taglio */
	@Column(name = "ACDLIN")
	private String cuttingDie;
	// This annotation belongs to orderReg below, not to the comment that follows it, and puts the
	// column in ARTIC02E.
	@Column(table = "ARTIC02E", name = "AORDPR")
	/** Codice del seriale di pianificazione */
	private String orderReg;
	/** Codice del fornitore normale */
	@Column(name = "AFORAB")
	private long normalSupplier;
	/** Unità di misura di magazzino */
	@Column(table = "ARTIC02E", name = "AUMMAG")
	private String mu;
	/** flag stato articolo */
	@Column(name = "ASTATO")
	@Convert(converter = SystemReverseBooleanConverter.class)
	private boolean status;
	/**
	 * flag di esistenza magazzino, indica se l'articolo è gestito a
	 * magazzino
	 */
	@Column(name = "AMAGSN")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean whManaged;
	/** Quantità inizio anno */
	@Column(table = "ARTIC02E", name = "AQTINI", precision = 11, scale = 2)
	private BigDecimal stockIni;
	/** Quantità merce in entrata per reintegro scorte */
	@Column(table = "ARTIC02E", name = "AQTENT", precision = 11, scale = 2)
	private BigDecimal stockIn;
	/** Quantità merce in uscita per vendite */
	@Column(table = "ARTIC02E", name = "AQTUSC", precision = 11, scale = 2)
	private BigDecimal stockOut;
	/** Quantità impegnate per ordini aperti da clienti */
	@Column(table = "ARTIC02E", name = "AQTIMP", precision = 11, scale = 2)
	private BigDecimal custOrd;
	/** Quantità impegnate per ordini aperti a fornitori */
	@Column(table = "ARTIC02E", name = "AQTORD", precision = 11, scale = 2)
	private BigDecimal supplOrd;
	/** Coefficiente di conversione acquisto */
	@Column(table = "ARTIC02E", name = "ACOEFA1", precision = 13, scale = 9)
	private BigDecimal buyCoeff;
	/** Coefficiente di conversione vendita */
	@Column(table = "ARTIC02E", name = "ACOEFV1", precision = 13, scale = 9)
	private BigDecimal sellCoeff;
	/** Flag arrotondamenti */
	@Column(name = "ARRSN")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean round;
	/** Flag esplosione distinta. */
	@Column(name = "AESPLO")
	@Convert(converter = SystemYesNoConverter.class)
	private boolean expl;

	/**
	 * Returna il codice
	 * 
	 * @return the code
	 */
	@UITableColumn(label = "Codice", columnOrder = 1, columnSize = 100, sortable = true)
	public String getCode() {
		// Shown first in UI tables and sortable; description is second.
		return code;
	}

	/**
	 * Setta il codice
	 * 
	 * @param code the code to set
	 */
	public void setCode(String code) {
		// code is the @Id and also the ACDART join value for ARTIC02E, so one value keys both
		// rows.
		this.code = code;
	}

	/**
	 * Ritorna la descrizione
	 * 
	 * @return the descrizione
	 */
	@UITableColumn(label = "Descrizione", columnOrder = 2, columnSize = 300, sortable = true)
	public String getDescription() {
		return description;
	}

	/**
	 * Setta la descrizione
	 * 
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Ritorna lo status
	 * 
	 * @return the status
	 */
	public boolean isStatus() {
		// status goes through SystemReverseBooleanConverter, so the stored flag is inverted, and
		// only items with status true appear in filteredItem.
		return status;
	}

	/**
	 * Setta lo status
	 * 
	 * @param status the status to set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Ritorna la gestione di magazzino
	 * 
	 * @return the whManaged
	 */
	public boolean isWhManaged() {
		// whManaged, round and expl go through SystemYesNoConverter rather than the reverse
		// converter used for status.
		return whManaged;
	}

	/**
	 * Setta la gestione di magazzino
	 * 
	 * @param whManaged the whManaged to set
	 */
	public void setWhManaged(boolean whManaged) {
		this.whManaged = whManaged;
	}

	/**
	 * @return the stockIni
	 */
	public BigDecimal getStockIni() {
		// The stock and order quantities in ARTIC02E use precision 11, scale 2: at most nine
		// integer digits and two decimals, e.g. 999999999.99.
		return stockIni;
	}

	/**
	 * @param stockIni the stockIni to set
	 */
	public void setStockIni(BigDecimal stockIni) {
		this.stockIni = stockIni;
	}

	/**
	 * @return the stockIn
	 */
	public BigDecimal getStockIn() {
		return stockIn;
	}

	/**
	 * @param stockIn the stockIn to set
	 */
	public void setStockIn(BigDecimal stockIn) {
		this.stockIn = stockIn;
	}

	/**
	 * @return the stockOut
	 */
	public BigDecimal getStockOut() {
		return stockOut;
	}

	/**
	 * @param stockOut the stockOut to set
	 */
	public void setStockOut(BigDecimal stockOut) {
		this.stockOut = stockOut;
	}

	/**
	 * @return the custOrd
	 */
	public BigDecimal getCustOrd() {
		return custOrd;
	}

	/**
	 * @param custOrd the custOrd to set
	 */
	public void setCustOrd(BigDecimal custOrd) {
		this.custOrd = custOrd;
	}

	/**
	 * @return the supplOrd
	 */
	public BigDecimal getSupplOrd() {
		return supplOrd;
	}

	/**
	 * @param supplOrd the supplOrd to set
	 */
	public void setSupplOrd(BigDecimal supplOrd) {
		this.supplOrd = supplOrd;
	}

	/**
	 * @return the muBuy
	 */
	public String getMuBuy() {
		return muBuy;
	}

	/**
	 * @param muBuy the muBuy to set
	 */
	public void setMuBuy(String muBuy) {
		this.muBuy = muBuy;
	}

	public String getCuttingDie() {
		return cuttingDie;
	}

	public void setCuttingDie(String cuttingDie) {
		this.cuttingDie = cuttingDie;
	}

	/**
	 * @return the normalSupplier
	 */
	public long getNormalSupplier() {
		// normalSupplier is a primitive long, so it is 0, never null, when not set.
		return normalSupplier;
	}

	/**
	 * @param normalSupplier the normalSupplier to set
	 */
	public void setNormalSupplier(long normalSupplier) {
		this.normalSupplier = normalSupplier;
	}

	/**
	 * @return the mu
	 */
	public String getMu() {
		return mu;
	}

	/**
	 * @param mu the mu to set
	 */
	public void setMu(String mu) {
		this.mu = mu;
	}

	/**
	 * @return the buyCoeff
	 */
	public BigDecimal getBuyCoeff() {
		// buyCoeff and sellCoeff use precision 13, scale 9: at most four integer digits and nine
		// decimals, e.g. 1234.123456789.
		return buyCoeff;
	}

	/**
	 * @param buyCoeff the buyCoeff to set
	 */
	public void setBuyCoeff(BigDecimal buyCoeff) {
		this.buyCoeff = buyCoeff;
	}

	/**
	 * @return the sellCoeff
	 */
	public BigDecimal getSellCoeff() {
		return sellCoeff;
	}

	/**
	 * @param sellCoeff the sellCoeff to set
	 */
	public void setSellCoeff(BigDecimal sellCoeff) {
		this.sellCoeff = sellCoeff;
	}

	/**
	 * @return the orderReg
	 */
	public String getOrderReg() {
		return orderReg;
	}

	/**
	 * @param orderReg the orderReg to set
	 */
	public void setOrderReg(String orderReg) {
		this.orderReg = orderReg;
	}

	/**
	 * @return the expl
	 */
	public boolean isExpl() {
		return expl;
	}

	/**
	 * @param expl the expl to set
	 */
	public void setExpl(boolean expl) {
		this.expl = expl;
	}

	/**
	 * @return the round
	 */
	public boolean isRound() {
		return round;
	}

	/**
	 * @param round the round to set
	 */
	public void setRound(boolean round) {
		this.round = round;
	}

}
