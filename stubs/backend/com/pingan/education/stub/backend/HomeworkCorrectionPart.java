/* Backend stand-in: endpoints of homework C: correction, pins, comments, uploads. */
package com.pingan.education.stub.backend;

class HomeworkCorrectionPart implements BackendServer.Part {
    @Override
    public void register(BackendServer server) {
    }
}
