// Stand-in for the host platform's ZCheckLogin: the initiator a ZK page names to check the user is signed in before the
// page is built; an application's subclass says what to do (ZK calls doInit(page, args)).
package com.talbero.framework.zk.security;

import org.zkoss.zk.ui.util.Initiator;

public abstract class ZCheckLogin implements Initiator {
}
