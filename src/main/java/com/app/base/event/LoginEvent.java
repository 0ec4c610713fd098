package com.app.base.event;

/**
 * Posted on the EventBus once a login succeeds.
 */
public class LoginEvent {
}
