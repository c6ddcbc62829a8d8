/*
 * Serializable root for entity classes, with a fixed serialVersionUID.
 */
package com.evtafen.library.bean;

import java.io.Serializable;

/**
 * 实体基类，可序列化以便通过Intent传递
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
