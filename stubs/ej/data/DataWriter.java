// Stand-in for the device platform's ej.data.DataWriter, which the files here use only as a type.
package ej.data;

public interface DataWriter {
}
