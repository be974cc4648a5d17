package com.zenvino.observe.documents;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.zenvino.observe.AbstractMainActivity;
import com.zenvino.observe.BeanLocator;
import com.zenvino.observe.R;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.model.Document;
import com.zenvino.observe.model.GetDocumentsResponse;
import com.zenvino.observe.util.ServerAccessHelper;
import com.zenvino.observe.util.ServerAccessHelper_;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class DocumentsFragment extends ListFragment
    implements AdapterView.OnItemClickListener
{

    public static final String      TAG = "DocumentsFragment";
    /**
     * Unlike TAG, this uses the runtime class name, so subclasses log under their own name.
     */
    private final String            LOG_TAG = getClass().getSimpleName();

    private DocumentsFragmentAdapter adapter;
    private ServerAccessHelper      serverAccessHelper;
    private TextView                emptyElement; //If no document is returned


    /*
     * Overriding super's methods
     */

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setHasOptionsMenu(true);
        serverAccessHelper = ServerAccessHelper_.getInstance_( getActivity() );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.documents_fragments, container, false);
        // Kept so onActivityCreated can set it as the list's empty view, shown when the server
        // returns no documents.
        emptyElement = v.findViewById( R.id.emptyElement );
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Attaching the adapter to the Listview
        setListAdapter( adapter = new DocumentsFragmentAdapter( getMyActivity(), new ArrayList<>() ) );
        // The adapter gets a mutable ArrayList because updateContent clears and refills that same
        // list.
        getListView().setOnItemClickListener(this);

        //Setting the text to be shown when no document is available
        getListView().setEmptyView( emptyElement );

        //Refreshing the document list
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title changes only when the host has a toolbar. getTopToolbar returns null
        // otherwise.
        if ( getTopToolbar() != null) {
            getTopToolbar().setTitle( R.string.documents );
        }
    }

    @Override
    public void onDetach() {
        // Restores the app title while the activity is still reachable, before super detaches it.
        if ( getTopToolbar() != null) {
            getTopToolbar().setTitle( R.string.app_name );
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing drops items added by the activity or other fragments, leaving only the refresh
        // action.
        menu.clear();

        //Add menu items
        final MenuItem refreshItem = menu.add(0, 0, 0, R.string.refresh);
        refreshItem.setIcon(R.drawable.refresh);
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item id 0 is the refresh item added in onCreateOptionsMenu.
        switch (menuItem.getItemId()) {
            //"Refresh" menu item was clicked!
            case 0:
                refresh();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /*
     * Internal methods
     */

    private void refresh() {
        downloadDocuments();
    }

    private void downloadDocuments() {
        // The spinner is hidden in the response handler, but only while the activity is alive and
        // not finishing.
        getMyActivity().showProgressBar( true );

        // The POST runs off the UI thread. Each refresh starts its own thread, and earlier
        // requests are not cancelled.
        new Thread(new Runnable() {

            @Override
            public void run() {
                //Creating the json object for the server
                JSONObject json = new JSONObject();

                //Requesting the documents from the server
                JSONObject jsonRet = RequestHelper.sendHTTPPost( getActivity(), BeanLocator.getUserDocumentAcceptanceUrl(), json.toString() );

                //Processing the response
                downloadDocumentsResponseHandler( jsonRet );
            }

        }).start();
    }

    /**
     * Called after the documents download operation is done. Basically, it hides the spinner and depending on the response from server, it
     * may display some errors.
     *
     * @param jsonRet Server's response
     */
    private void downloadDocumentsResponseHandler(final JSONObject jsonRet) {
        //If this method is called when the activity is already destroyed, we should we just quit.
        if ( getActivity() == null || getActivity().isFinishing() ) {
            // This runs on the worker thread. When the fragment is detached or the activity is
            // finishing, the UI work is skipped and the spinner stays as it is.
            return;
        }

        //Calling the UI thread
        getActivity().runOnUiThread( new Runnable() {

            // All adapter changes happen here on the UI thread. A response without error_reason is
            // parsed with Gson and sorted by Document's natural order. It then replaces the
            // adapter content, which the adapter does not refresh by itself.
            @Override
            public void run() {
                //Hiding the spinner
                getMyActivity().showProgressBar( false );

                //Checking the server response
                //Something went bad during connection
                if ( jsonRet == null ) {
                    // Null means the connection failed. The list keeps its previous content.
                    Toast.makeText( getContext(), R.string.errorconn, Toast.LENGTH_SHORT).show();
                    return;
                //Something went bad during processing the request
                } else if ( jsonRet.has( "error_reason" ) ) {
                    // error_reason is checked before anything else in the response.
                    Toast.makeText( getContext(), R.string.internalerr, Toast.LENGTH_SHORT).show();
                    return;
                }

                //Parsing the JSON response to our java object
                GetDocumentsResponse documents = new GsonBuilder().create().fromJson( jsonRet.toString(), GetDocumentsResponse.class);

                //Sorting documents
                Collections.sort( documents.getDocuments() );

                //Updating the content of the adapter
                adapter.updateContent( documents.getDocuments() );

                //Refresh the list
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Marks a not yet viewed document as viewed and opens it in an external viewer
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Document d = (Document) adapter.getItem( position );

        //Checking the status ot the document. If it has not been read by user yet, then we mus send this data back to the server
        if ( d.getStatus() == Document.Status.NOT_VIEWED ) {
            // Sent without a listener, and the local status stays NOT_VIEWED. Each click sends it
            // again until the next refresh.
            setDocumentStatus( d );
        }

        try {
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            // Documents without a MIME type are opened as PDF.
            i.setDataAndType(Uri.parse(d.getFileURL()), d.getMimeType() != null ? d.getMimeType() : "application/pdf");
            // The viewer is not kept in the back stack once the user leaves it.
            i.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // No app can open the document. The failure is only logged and reported, and the user
            // sees nothing.
            Log.w( LOG_TAG, ex.toString(), ex );
            FirebaseCrashlytics.getInstance().recordException( ex );
        }
    }

    private void setDocumentStatus(Document d) {
        serverAccessHelper.setDocumentStatus( d.getId(), Document.Status.VIEWED, null );
    }

    //*****************************************************************************************************************************************//
    //* Helper methods
    //*****************************************************************************************************************************************//

    private AbstractMainActivity getMyActivity() {
        // Null when detached. The cast throws if the host is not an AbstractMainActivity.
        return (AbstractMainActivity) getActivity();
    }

    private Toolbar getTopToolbar() {
        return getMyActivity() != null && getMyActivity().getTopToolbar() != null ? getMyActivity().getTopToolbar() : null;
    }

}
