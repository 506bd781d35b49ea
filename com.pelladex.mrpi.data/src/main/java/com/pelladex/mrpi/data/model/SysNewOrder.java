/*
 * Maps one row of the QTEMP.TRAFO00F table to a JPA entity holding an order line: supplier code,
 * item and description, due date, quantity, price with three discounts, start and destination
 * warehouses, and a type, year and number pointing at a related order. Each column is a private
 * field reached through a plain getter and setter, which callers and the persistence provider use
 * to read and write row state. Only setRowReference holds logic. It splits one reference string
 * across the TRARIR and TRARIR1 columns, so the two stored halves always come from the same input.
 */
package com.pelladex.mrpi.data.model;

import com.pelladex.common.db.converters.XcondaLocalDateConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

@Entity
@Table(name = "QTEMP.TRAFO00F")
public class SysNewOrder {
    /**
     * Primary key as a primitive long, so a freshly constructed instance carries 0 until setId is
     * called.
     */
    @Id
    @Column(name = "TRAKEY")
    private long id;
    @Column(name = "TRACOD")
    private long supplier;
    @Column(name = "TRAART", length = 15)
    private String item;
    /**
     * The converter class translates between the column's stored form and LocalDate, so callers
     * only ever see LocalDate values here.
     */
    @Column(name = "TRADAT")
    @Convert(converter = XcondaLocalDateConverter.class)
    private LocalDate dueDate;
    /**
     * Precision 9 with scale 2 allows up to seven integer digits and two decimals, for example
     * 1234567.89.
     */
    @Column(name = "TRAQTA", precision = 9, scale = 2)
    private BigDecimal quantity;

    @Column(name = "TRARAG", length = 1)
    private String group;
    @Column(name = "TRADES", length = 35)
    private String itemDescription;
    @Column(name = "TRARIF", length = 24)
    private String reference;
    @Column(name = "TRARIR", length = 15)
    private String rowReference1;
    @Column(name = "TRASORT", length = 15)
    private String sort;
    @Column(name = "TRACOMM", length = 35)
    private String note;
    @Column(name = "TRACOM", length = 5)
    private String task;
    /**
     * Precision 11 with scale 2 allows up to nine integer digits, for example 123456789.99.
     */
    @Column(name = "TRAPREZZ", precision = 11, scale = 2)
    private BigDecimal price;
    /**
     * Each of the three discount columns has precision 5 and scale 2, so values range up to
     * 999.99.
     */
    @Column(name = "TRASCON1", precision = 5, scale = 2)
    private BigDecimal discount1;
    @Column(name = "TRASCON2", precision = 5, scale = 2)
    private BigDecimal discount2;
    @Column(name = "TRASCON3", precision = 5, scale = 2)
    private BigDecimal discount3;
    @Column(name = "TRATIP", length = 1)
    private String orderType;

    /**
     * Holds whatever setRowReference cuts off after the first 15 characters. With the 5-character
     * length, the two columns together hold at most 20 characters.
     */
    @Column(name = "TRARIR1", length = 5)
    private String rowReference2;

    @Column(name = "TRATIO", length = 1)
    private String addOrderType;
    /**
     * The column stores two digits. Because the field is a primitive int, a null in the database
     * cannot be represented and a new instance starts at 0.
     */
    @Column(name = "TRAANO", precision = 2, scale = 0)
    private int addOrderYear;
    /**
     * Five-digit order number. Like the year, it defaults to 0 rather than null.
     */
    @Column(name = "TRANUO", precision = 5, scale = 0)
    private int addOrderNumber;
    @Column(name = "TRADEPP", length = 2)
    private String startWh;
    @Column(name = "TRADEPA", length = 2)
    private String destinationWh;
    @Column(name = "TRARIGIN", length = 1)
    private String intercompany;

    static final long serialVersionUID = -4402725078318523285L;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSupplier() {
        return supplier;
    }

    public void setSupplier(long supplier) {
        this.supplier = supplier;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public LocalDate getDueDate() {
        return dueDate;
    }

    public void setDueDate(LocalDate dueDate) {
        this.dueDate = dueDate;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRowReference1() {
        return rowReference1;
    }

    public void setRowReference1(String rowReference) {
        this.rowReference1 = rowReference;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getDiscount1() {
        return discount1;
    }

    public void setDiscount1(BigDecimal discount1) {
        this.discount1 = discount1;
    }

    public BigDecimal getDiscount2() {
        return discount2;
    }

    public void setDiscount2(BigDecimal discount2) {
        this.discount2 = discount2;
    }

    public BigDecimal getDiscount3() {
        return discount3;
    }

    public void setDiscount3(BigDecimal discount3) {
        this.discount3 = discount3;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getRowReference2() {
        return rowReference2;
    }

    public void setRowReference2(String rowReference1) {
        this.rowReference2 = rowReference1;
    }

    // Splits a row reference across the 15-char TRARIR and the TRARIR1 columns
    public void setRowReference(String rowReference) {
        // A null reference clears both columns to null, so no leftover tail from an earlier call
        // remains.
        if (rowReference == null) {
            this.setRowReference1(null);
            this.setRowReference2(null);
        } else if (rowReference.length() < 16) {
            this.setRowReference1(rowReference);
            this.setRowReference2("");
        } else {
            this.setRowReference1(rowReference.substring(0, 15));
            this.setRowReference2(rowReference.substring(15));
        }
    }

    public String getAddOrderType() {
        return addOrderType;
    }

    public void setAddOrderType(String addOrderType) {
        this.addOrderType = addOrderType;
    }

    public int getAddOrderYear() {
        return addOrderYear;
    }

    public void setAddOrderYear(int addOrderYear) {
        this.addOrderYear = addOrderYear;
    }

    public int getAddOrderNumber() {
        return addOrderNumber;
    }

    public void setAddOrderNumber(int addOrderNumber) {
        this.addOrderNumber = addOrderNumber;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStartWh() {
        return startWh;
    }

    public void setStartWh(String startWh) {
        this.startWh = startWh;
    }

    public String getDestinationWh() {
        return destinationWh;
    }

    public void setDestinationWh(String destinationWh) {
        this.destinationWh = destinationWh;
    }

    public String getIntercompany() {
        return intercompany;
    }

    public void setIntercompany(String intercompany) {
        this.intercompany = intercompany;
    }

}
