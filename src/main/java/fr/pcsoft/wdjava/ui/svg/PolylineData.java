/*
 * Concrete polyline element that adds nothing to PolylineSpec's point handling.
 */
package fr.pcsoft.wdjava.ui.svg;

final class PolylineData extends PolylineSpec
{

}
