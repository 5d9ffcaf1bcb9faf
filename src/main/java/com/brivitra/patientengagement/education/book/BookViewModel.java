/*
 * Loads a single book once per view model instance and exposes it through a holder created on the
 * first getBook call. Either getBook overload builds the holder and starts the matching fetchBook.
 * That method asks the education web services for the book, either with encounter identifiers or
 * with a patient context. On success it posts the response's book into the holder, and on failure
 * it hands the exception to the error listener. Later getBook calls return the same holder and
 * start no new request, whatever book ID or context they pass.
 */
package com.brivitra.patientengagement.education.book;

import androidx.lifecycle.m;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEEncounter;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.education.EducationServiceLocator;
import com.brivitra.patientengagement.education.EducationWebServices;
import com.brivitra.patientengagement.education.models.Book;
import com.brivitra.patientengagement.education.models.BookResponse;

import elroro.d4.y;

public class BookViewModel extends m {

    public interface BookErrorListener {
        void onError(WebServiceFailedException exception);
    }

    /**
     * Null until the first getBook call; both overloads share it, so whichever runs first decides
     * which request is made.
     */
    private y<Book> bookLiveData;

    public y<Book> getBook(String bookId, EncounterContext encounterContext) {
        if (bookLiveData == null) {
            bookLiveData = new y<>();
            fetchBook(bookId, encounterContext);
        }

        return bookLiveData;
    }

    public y<Book> getBook(String bookId, PatientContext patientContext) {
        if (bookLiveData == null) {
            bookLiveData = new y<>();
            fetchBook(bookId, patientContext);
        }
        return bookLiveData;
    }

    /**
     * Read only when a request fails, so a listener set after getBook but before the failure still
     * receives it; with none set, errors are dropped.
     */
    private BookErrorListener errorListener;

    public void setErrorListener(BookErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    private void fetchBook(String bookId, EncounterContext encounterContext) {
        IPEEncounter encounter = encounterContext.getEncounter();
        // With no encounter, no request is sent and neither listener fires, so the holder stays
        // without a value.
        if (encounter == null) {
            return;
        }
        EducationWebServices bookWebServices = EducationServiceLocator.getWebServices();
        IWebService<BookResponse> bookWebService = bookWebServices.getBook(bookId, encounterContext, encounter.getIdentifier(), encounter.getUniversalIdentifier());

        bookWebService.setCompleteListener(new OnWebServiceCompleteListener<BookResponse>() {
            @Override
            public void onWebServiceComplete(BookResponse bookResponse) {
                bookLiveData.postValue(bookResponse.getBook());
            }
        }).setErrorListener(new OnWebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceFailedException error) {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        }).run();
    }

    /**
     * Unlike the encounter overload, this sends only the book ID and patient context and does no
     * encounter check.
     */
    private void fetchBook(String bookId, PatientContext patientContext) {
        EducationWebServices bookWebServices = EducationServiceLocator.getWebServices();
        IWebService<BookResponse> bookWebService = bookWebServices.getBook(bookId, patientContext);

        bookWebService.setCompleteListener(new OnWebServiceCompleteListener<BookResponse>() {
            @Override
            public void onWebServiceComplete(BookResponse bookResponse) {
                bookLiveData.postValue(bookResponse.getBook());
            }
        }).setErrorListener(new OnWebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceFailedException error) {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        }).run();
    }
}
