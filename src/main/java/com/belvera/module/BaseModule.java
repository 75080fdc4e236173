/*
 * Serializable parent that the response models here extend; it declares no fields.
 */
package com.belvera.module;

import java.io.Serializable;

public class BaseModule implements Serializable {
    private static final long serialVersionUID = -8778339576347503003L;
}
