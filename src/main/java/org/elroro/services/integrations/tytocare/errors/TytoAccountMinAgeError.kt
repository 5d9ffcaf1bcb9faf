/*
 * The patient is younger than TytoCare accounts allow, so no exam device can be paired.
 */
package org.elroro.services.integrations.tytocare.errors

class TytoAccountMinAgeError : Exception("The patient is under the minimum age of a TytoCare account")
