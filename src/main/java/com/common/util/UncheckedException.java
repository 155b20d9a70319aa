/*
 * Runtime exception declaring nothing, so only the implicit no-argument constructor exists.
 */
package com.common.util;

public final class UncheckedException extends RuntimeException {
}
