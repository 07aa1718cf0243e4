package com.prinorix.entity.cues;

import java.io.Serializable;

/**
 * Store details of a product.
 */
public class ProductDetails implements Serializable {
}
