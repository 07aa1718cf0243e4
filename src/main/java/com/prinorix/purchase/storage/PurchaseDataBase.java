package com.prinorix.purchase.storage;

import app.common.purchase.storage.PurchaseDao;

import h.b0.j_2;

/** Room persistence for the purchase data */
public abstract class PurchaseDataBase extends j_2 {

    /**
     * Single DAO accessor for the Purchase table.
     */
    public abstract PurchaseDao purchaseDao();

}
