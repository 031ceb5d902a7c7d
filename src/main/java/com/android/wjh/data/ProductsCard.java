package com.android.wjh.data;

/**
 * A gift card choice of the gift-card screens.
 */
public class ProductsCard {
}
