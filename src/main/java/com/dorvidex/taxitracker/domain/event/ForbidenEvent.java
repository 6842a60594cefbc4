/*
 * Declares an empty type with no fields or methods; only its class tells instances apart.
 */
package com.dorvidex.taxitracker.domain.event;

public class ForbidenEvent {
}
