/*
 * Log.info with a type sends PIILogType lines to debug and all others to info.
 */
package com.DraroRa.Identity.Common;

/**
 * Kinds of log lines; PIILogType marks lines that may hold personal data (such as full URLs).
 */
public enum LogType {
    StandardLogType,
    PIILogType
}
