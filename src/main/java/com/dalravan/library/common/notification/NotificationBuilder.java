/*
 * Declares a public class with no fields or methods.
 */
package com.dalravan.library.common.notification;

public class NotificationBuilder {

}
