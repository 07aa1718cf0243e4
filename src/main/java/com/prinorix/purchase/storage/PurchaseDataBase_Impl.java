/*
 * Builds and checks the on-disk schema for a single Purchase table and hands out one shared
 * PurchaseDao. d assembles an open callback whose methods create, drop, validate and open the
 * database, then builds a helper from the configuration's context and name. The other overrides
 * report no shadow tables, views, type converters, migration specs or migrations, and purchaseDao
 * creates its DAO on first use.
 */
package com.prinorix.purchase.storage;

import android.content.Context;

import app.common.purchase.storage.PurchaseDao;
import app.common.purchase.storage.PurchaseDaoImpl;

import h.b0.i_2;
import h.b0.k_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDataBase_Impl extends PurchaseDataBase {
  // Volatile, so a DAO written inside the lock in purchaseDao is seen fully built by threads that
  // read it without the lock.
  public volatile PurchaseDao _purchaseDao;

  @Override
  public h.d0.a.c d(h.b0.c configuration) {
    // The first of the two strings passed with this callback is the same hash that a writes into
    // room_master_table.
    final k_2 _openCallback = new k_2(configuration, new k_2.a(1) {
      @Override
      public void a(h.d0.a.b _db) {
        // receipt is the primary key, so two rows cannot share a receipt; sku, purchase_type and
        // receipt are NOT NULL, while originalReceipt and product_info may be null.
        _db.I("CREATE TABLE IF NOT EXISTS `Purchase` (`sku` TEXT NOT NULL, `purchase_type` TEXT NOT NULL, `receipt` TEXT NOT NULL, `originalReceipt` TEXT, `product_info` TEXT, PRIMARY KEY(`receipt`))");
        _db.I("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 and overwrites any earlier hash.
        _db.I("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '717acb73b86565b7529a3fa1daa2d286')");
      }

      @Override
      public void b(h.d0.a.b _db) {
        // Drops only the Purchase table; room_master_table is left in place.
        _db.I("DROP TABLE IF EXISTS `Purchase`");
        // Each entry of f is only checked for null here and in c; a null entry throws
        // NullPointerException.
        if (PurchaseDataBase_Impl.this.f != null) {
          for (int _i = 0, _size = PurchaseDataBase_Impl.this.f.size(); _i < _size; _i++) {
            Objects.requireNonNull(PurchaseDataBase_Impl.this.f.get(_i));
          }
        }
      }

      @Override
      public void c(h.d0.a.b _db) {
        if (PurchaseDataBase_Impl.this.f != null) {
          for (int _i = 0, _size = PurchaseDataBase_Impl.this.f.size(); _i < _size; _i++) {
            Objects.requireNonNull(PurchaseDataBase_Impl.this.f.get(_i));
          }
        }
      }

      @Override
      public void d(h.d0.a.b _db) {
        // a_4 is assigned first, then the database goes to k and afterwards to each entry of f in
        // list order.
        PurchaseDataBase_Impl.this.a_4 = _db;
        PurchaseDataBase_Impl.this.k(_db);
        if (PurchaseDataBase_Impl.this.f != null) {
          for (int _i = 0, _size = PurchaseDataBase_Impl.this.f.size(); _i < _size; _i++) {
            PurchaseDataBase_Impl.this.f.get(_i).a(_db);
          }
        }
      }

      @Override
      public void f(h.d0.a.b _db) {
        h.b0.p.b.a(_db);
      }

      @Override
      public k_2.b g(h.d0.a.b _db) {
        // Must match the CREATE statement in a column for column; receipt is the only column with
        // primary key position 1.
        final HashMap<String, h.b0.p.c.a> _columnsPurchase = new HashMap<String, h.b0.p.c.a>(5);
        _columnsPurchase.put("sku", new h.b0.p.c.a("sku", "TEXT", true, 0, null, 1));
        _columnsPurchase.put("purchase_type", new h.b0.p.c.a("purchase_type", "TEXT", true, 0, null, 1));
        _columnsPurchase.put("receipt", new h.b0.p.c.a("receipt", "TEXT", true, 1, null, 1));
        _columnsPurchase.put("originalReceipt", new h.b0.p.c.a("originalReceipt", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("product_info", new h.b0.p.c.a("product_info", "TEXT", false, 0, null, 1));
        final HashSet<h.b0.p.c.b> _foreignKeysPurchase = new HashSet<h.b0.p.c.b>(0);
        final HashSet<h.b0.p.c.d> _indicesPurchase = new HashSet<h.b0.p.c.d>(0);
        final h.b0.p.c _infoPurchase = new h.b0.p.c("Purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
        final h.b0.p.c _existingPurchase = h.b0.p.c.a(_db, "Purchase");
        // Any difference from the table found in the database gives a failing result whose message
        // prints both schemas; a match returns true with no message.
        if (! _infoPurchase.equals(_existingPurchase)) {
          return new k_2.b(false, "Purchase(com.prinorix.purchase.storage.Purchase).\n"
                  + " Expected:\n" + _infoPurchase + "\n"
                  + " Found:\n" + _existingPurchase);
        }
        return new k_2.b(true, null);
      }

      @Override
      public void e(h.d0.a.b _db) {
      }
    }, "717acb73b86565b7529a3fa1daa2d286", "40ce5c50bf3596b5b74a540cdc4530f4");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context fails here before any helper is built; the name is not checked.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final h.d0.a.c.b _sqliteConfig = new h.d0.a.c.b(_context, _name, _openCallback, false);
    final h.d0.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public i_2 c() {
    // No shadow tables or views; Purchase is the only table passed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i_2(this, _shadowTablesMap, _viewTables, "Purchase");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // PurchaseDao is registered with no type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PurchaseDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends h.b0.o.a>> f() {
    final HashSet<Class<? extends h.b0.o.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends h.b0.o.a>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<h.b0.o.b> e(Map<Class<? extends h.b0.o.a>, h.b0.o.a> autoMigrationSpecs) {
    // No migrations are returned, and the argument is ignored.
    return Arrays.asList(new h.b0.o.b[0]);
  }

  @Override
  public PurchaseDao purchaseDao() {
    // Double-checked creation: the unlocked read serves later calls, and the second check under
    // the lock stops two first callers from each building a PurchaseDaoImpl.
    if (_purchaseDao != null) {
      return _purchaseDao;
    } else {
      synchronized(this) {
        if(_purchaseDao == null) {
          _purchaseDao = new PurchaseDaoImpl(this);
        }
        return _purchaseDao;
      }
    }
  }
}
