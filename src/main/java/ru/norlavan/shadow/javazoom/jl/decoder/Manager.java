/*
 * Control holder whose add, remove and clear methods all do nothing.
 */
package ru.norlavan.shadow.javazoom.jl.decoder;

public class Manager {
    public Manager() {
    }

    public void addControl(Control control) {
    }

    public void removeControl(Control control) {
    }

    public void removeAll() {
    }
}
