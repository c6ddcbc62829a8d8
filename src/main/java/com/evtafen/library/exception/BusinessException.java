/*
 * Checked exception that carries only a message for a business-rule failure.
 */
package com.evtafen.library.exception;

/**
 * 业务异常（如无网络时请求被拒绝）
 */
public class BusinessException extends Exception {
    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
