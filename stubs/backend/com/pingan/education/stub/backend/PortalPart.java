/* Backend stand-in: endpoints of portal: messages, passwords, phone, school notice, upgrade. */
package com.pingan.education.stub.backend;

class PortalPart implements BackendServer.Part {
    @Override
    public void register(BackendServer server) {
    }
}
