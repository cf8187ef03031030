package app.listeners;

import location.ComponentListener;

public final class NoopLocationCallback implements ComponentListener {
    public NoopLocationCallback() {
    }

    @Override
    public final void onChange() {
    }
}
