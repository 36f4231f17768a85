package org.quarivan.raozery.navigation;

/**
 * The arguments of RecordFragment, which reads "id" itself and uses only this class.
 */
public class RecordFragmentArgs {
}
