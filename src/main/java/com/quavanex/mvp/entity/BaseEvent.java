/*
 * Empty event type delivered to the onMessageEvent subscribers of activities and presenters.
 */
package com.quavanex.mvp.entity;

public class BaseEvent {
}
