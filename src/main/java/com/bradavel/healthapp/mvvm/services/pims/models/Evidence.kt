/*
 * Marker interface with no members; DemographicsEvidence is the implementation shown.
 */
package com.bradavel.healthapp.mvvm.services.pims.models

interface Evidence
