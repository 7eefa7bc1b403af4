/* Backend stand-in: endpoints of examination B: review lists, history, arbitration, external marking, violations. */
package com.pingan.education.stub.backend;

class ExamReviewPart implements BackendServer.Part {
    @Override
    public void register(BackendServer server) {
    }
}
