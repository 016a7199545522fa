package com.umeng.message.entity;

/**
 * Stand-in for a pushed message (not served by a registry).
 */
public class UMessage {
    public String title;
    public String text;
    public String custom;
}
