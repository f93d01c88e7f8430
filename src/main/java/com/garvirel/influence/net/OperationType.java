/*
 * Enumerates four network operation kinds as plain constants with no fields or behaviour.
 */
package com.garvirel.influence.net;

public enum OperationType {
    MATCH_END, SEND_NAME, GET_RATING, GET_STATS
}
