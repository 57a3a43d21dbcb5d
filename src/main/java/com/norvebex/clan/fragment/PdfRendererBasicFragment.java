package com.norvebex.clan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.ZoomableImageView;
import com.norvebex.samasta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PdfRendererBasicFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class PdfRendererBasicFragment extends Fragment implements View.OnClickListener {

    /**
     * STATE_CURRENT_PAGE_INDEX is the saved-state key that keeps the open page across recreation.
     */
    private static final String FILENAME = "sample.pdf";
    private static final String STATE_CURRENT_PAGE_INDEX = "current_page_index";
    /**
     * File descriptor of the PDF.
     */
    private ParcelFileDescriptor mFileDescriptor;

    /**
     * {@link PdfRenderer} to render the PDF.
     */
    private PdfRenderer mPdfRenderer;
    /**
     * Page that is currently shown on the screen.
     */
    private PdfRenderer.Page mCurrentPage;

    /**
     * {@link ZoomableImageView} that shows a PDF page as a {@link Bitmap}
     */
    private ZoomableImageView mImageView;

    /**
     * {@link TextView} that shows the current page number and the page count
     */
    private TextView page_count_display;

    /**
     * {@link ImageButton} to move to the previous page.
     */
    private ImageButton mButtonPrevious;

    /**
     * {@link ImageButton} to move to the next page.
     */
    private ImageButton mButtonNext;

    /**
     * PageIndex of the currently open page.
     */
    private int mPageIndex;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;

    private OnFragmentInteractionListener mListener;

    private static final String TAG = PdfRendererBasicFragment.class.getSimpleName();
    private String pdf_string="";
    private ProgressDialog progressDialog;
    private File pdfFile;

    /**
     * Use the {@link PdfRendererBasicFragment#newInstance} factory method to
     * create an instance of this fragment.
     */
    public PdfRendererBasicFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PdfRendererBasicFragment.
     */
    public static PdfRendererBasicFragment newInstance(String param1, String param2) {
        // The PDF shown is read from DashBoard.loanCardPdf in getData, not from these arguments.
        if(AppLogger.debugMode)
            Log.d(TAG, "param1 " + param1);
        PdfRendererBasicFragment fragment = new PdfRendererBasicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getData writes the PDF file before the view exists, so pdfFile is already set when onStart
     * opens the renderer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getData();
        return inflater.inflate(R.layout.fragment_pdf_renderer_basic, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageView = view.findViewById(R.id.image);
        mButtonPrevious = view.findViewById(R.id.previous);
        mButtonNext = view.findViewById(R.id.next);
        page_count_display = view.findViewById(R.id.page_count_display);

        mButtonPrevious.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);

        mPageIndex = 0;
        // If there is a savedInstanceState (screen orientations, etc.), we restore the page index.
        if (null != savedInstanceState) {
            mPageIndex = savedInstanceState.getInt(STATE_CURRENT_PAGE_INDEX, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The renderer has to be opened before showPage, which reads its page count. An
            // IOException here leaves nothing rendered and shows a toast.
            openRenderer(getActivity());
            showPage(mPageIndex);
        } catch (IOException exception) {
            AppLogger.getInstance().logError(exception.getMessage(),TAG);
            Toast.makeText(getActivity(), "Error! " + exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        // onStart opens the renderer again.
        if (null != mPdfRenderer) {
            try {
                closeRenderer();
            } catch (IOException exception) {
                AppLogger.getInstance().logError(exception.getMessage(),TAG);
            }
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index of the page last shown is saved; onViewCreated falls back to 0 without it.
        outState.putInt(STATE_CURRENT_PAGE_INDEX, mPageIndex);
    }

    /**
     * Sets up a {@link PdfRenderer} and related resources.
     */
    private void openRenderer(Context context) throws IOException {
        // This opens the file written by getData, read-only.
        mFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
        // This is the PdfRenderer we use to render the PDF.
        if (mFileDescriptor != null) {
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
        }
    }

    /**
     * Closes the {@link PdfRenderer} and related resources.
     *
     * @throws IOException When the PDF file cannot be closed.
     */
    private void closeRenderer() throws IOException {
        if (null != mCurrentPage) {
            mCurrentPage.close();
            mCurrentPage = null;
        }
        mPdfRenderer.close();
        mPdfRenderer = null;
        mFileDescriptor.close();
    }

    /**
     * Shows the specified page of PDF to the screen.
     *
     * @param index The page index.
     */
    private void showPage(int index) {
        // An index at or beyond the page count is ignored and the current page stays shown.
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (null != mCurrentPage) {
            // PdfRenderer allows only one open page at a time. openPage throws
            // IllegalStateException while another page is still open.
            mCurrentPage.close();
        }
        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage(index);
        mPageIndex = index;
        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
        // Here, we render the page onto the Bitmap.
        // To render a portion of the page, use the second and third parameter. Pass nulls to get the default result.
        // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // Display the page
        mImageView.setImageBitmap(bitmap);
        updateUi();
    }

    /**
     * Updates the state of 2 control buttons in response to the current page index.
     */
    private void updateUi() {
        // For example, with 3 pages and index 2, previous is enabled, next is disabled, and the
        // label reads "3/3".
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();
        mButtonPrevious.setEnabled(0 != index);
        mButtonNext.setEnabled(index + 1 < pageCount);
        page_count_display.setText((index + 1) + "/" + pageCount);
    }

    /**
     * Gets the number of pages in the PDF.
     *
     * @return The number of pages.
     */
    public int getPageCount() {
        return mPdfRenderer.getPageCount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous: {
                // Move to the previous page
                showPage(mCurrentPage.getIndex() - 1);
                break;
            }
            case R.id.next: {
                // Move to the next page
                showPage(mCurrentPage.getIndex() + 1);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes the whole Documents folder under the app's external files, including the
        // LoanCard.pdf written by getData.
        deleteDir(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
    }

    /**
     * Deletes recursively and returns false at the first child that cannot be deleted, leaving the
     * remaining entries in place. A null or non-existent path returns false. Any exception, such
     * as list() returning null, also yields false.
     */
    public boolean deleteDir(File dir) {
        try {

            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                return dir.delete();

            } else if (dir != null && dir.isFile()) {
                try {
                    // Each file is truncated to empty before deletion. If truncation fails,
                    // deletion is still attempted.
                    FileWriter fileWriter = new FileWriter(dir);
                    // empty the file before deleting it
                    fileWriter.write("");
                    fileWriter.flush();
                    fileWriter.close();

                } catch (Exception e) {
                    return dir.delete();
                } catch (Throwable e) {
                    return dir.delete();
                }
                return dir.delete();
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private File externalFile(Context context, String fileName, String ext,
                              String folder) throws IOException {

        // This only builds a path. The file itself is created by the FileOutputStream in getData.
        File directory = context.getExternalFilesDir(folder);
        return new File(directory, fileName + "." + ext);
    }

    private void deleteFiles() {
        deleteDir(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
    }

    private void getData() {
        if (getActivity() != null && getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        pdf_string= DashBoard.loanCardPdf;

        if(AppLogger.debugMode)
            Log.d(TAG,"Param1 " +pdf_string);

        // The PDF arrives Base64 encoded and is written to a file for the renderer
        byte[] pdfAsBytes = Base64.decode(pdf_string, Base64.DEFAULT);
        try {
            // The Documents folder is cleared first so only the freshly decoded file is left in
            // it.
            this.deleteFiles();
            // The file is written to Documents/LoanCard.pdf in the app's external files directory.
            File newFile = externalFile(getContext(), "LoanCard", "pdf", Environment.DIRECTORY_DOCUMENTS);
            pdfFile = new File(newFile.toString());
            try (FileOutputStream os = new FileOutputStream(pdfFile)) {
                os.write(pdfAsBytes);
            }
        } catch (IOException ex) {
            AppLogger.getInstance().logError(ex.getMessage(),TAG);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared Base64 content is cleared so that a later instance does not render this PDF
        // again.
        DashBoard.loanCardPdf="";
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
