/* Backend stand-in: endpoints of homework D: homework to correct, reports, question pages, student home. */
package com.pingan.education.stub.backend;

class HomeworkReportPart implements BackendServer.Part {
    @Override
    public void register(BackendServer server) {
    }
}
