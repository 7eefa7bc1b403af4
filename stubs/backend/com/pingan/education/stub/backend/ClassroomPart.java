/* Backend stand-in: endpoints of classroom reports, review videos, notes, pre-class. */
package com.pingan.education.stub.backend;

class ClassroomPart implements BackendServer.Part {
    @Override
    public void register(BackendServer server) {
    }
}
