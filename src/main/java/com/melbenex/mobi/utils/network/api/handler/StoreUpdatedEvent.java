/*
 * Empty event that GetProductsStoreHandler posts on the bus after a store refresh succeeds.
 */
package com.melbenex.mobi.utils.network.api.handler;

import java.io.Serializable;

public class StoreUpdatedEvent implements Serializable {
}
