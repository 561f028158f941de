// Stand-in for the Google Directions module's (third party) provider of its CommonJS source,
// which the runtime registers by class; its JavaScript is not here.
package de.codewire.google.directions;

public class CommonJsSourceProvider {
}
