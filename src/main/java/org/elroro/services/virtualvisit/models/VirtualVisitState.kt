/*
 * Where the patient is in a virtual visit; remote log entries carry it.
 */
package org.elroro.services.virtualvisit.models

enum class VirtualVisitState { WaitingRoom, InVisit }
