/* Backend stand-in: endpoints of examination A: scoring, history, exam list, single-subject report. */
package com.pingan.education.stub.backend;

class ExamPaperPart implements BackendServer.Part {
    @Override
    public void register(BackendServer server) {
    }
}
