/* Backend stand-in: endpoints of sign-in, user info and the web pages (start issue). */
package com.pingan.education.stub.backend;

class AccountPart implements BackendServer.Part {
    @Override
    public void register(BackendServer server) {
    }
}
