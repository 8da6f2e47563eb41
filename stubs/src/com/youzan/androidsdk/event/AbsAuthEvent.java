// Stand-in for the Youzan shop SDK, which no registry serves: the type of the shop's sign-in request event.
package com.youzan.androidsdk.event;

public abstract class AbsAuthEvent {
}
