package com.store.devin.entity;

/**
 * Description :事件
 */
public class BaseEvent {
}
