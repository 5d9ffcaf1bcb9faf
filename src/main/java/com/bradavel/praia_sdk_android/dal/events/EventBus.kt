/*
 * The data layer's event bus under the names SDK screens use; all of them are the one RxBus, so
 * an event published under one name reaches listeners of the others.
 */
package com.bradavel.praia_sdk_android.dal.events

typealias EventBus = RxBus

typealias DalEventBus = RxBus
