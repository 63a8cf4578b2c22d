/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valrotro.beleco;

class SpareHolder {}
